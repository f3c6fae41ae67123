/*
 * Login screen with three routes: a phone number with a verification code, WeChat authorisation,
 * and QQ login. onViewClicked handles every tap and chooses the action by view id. Phone login
 * posts the number and code to the RPC login method. QQ login goes through the Tencent SDK, whose
 * result passes through BaseUiListener, then initOpenidAndToken, then showQQLoadDlg, which posts
 * the openid to the server. Each successful server login stores the returned token in GoConfig.tk,
 * in ACache and in the "sharedb" preferences, records the sign-in with MobclickAgent, opens
 * MainActivity and finishes this screen.
 */
package com.telnono.iis.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telnono.iis.R;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.model.WXShareHelper;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.LoginRes;
import com.telnono.iis.pojo.VerifyRes;
import com.telnono.utils.ACache;
import com.telnono.utils.CountDownTimerUtil;
import com.telnono.utils.PreferenceUtils;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_user_pro)
    TextView tvUserPro;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_login_wx)
    Button mBtLoginWx;
    @BindView(R.id.bt_login_qq)
    Button mBtLoginQq;

    /**
     * Fetched from WXShareHelper each time loginWithWeixin runs, so it stays null until the first
     * WeChat attempt.
     */
    private IWXAPI mWeixinAPI;
    /**
     * Created in setViews during onCreate; loginWithQQ and initOpenidAndToken both rely on it
     * being set by then.
     */
    private Tencent mTencent;
    /**
     * Given to mTencent.login, so a completed QQ login reaches initOpenidAndToken through this
     * instance's onComplete.
     */
    private BaseUiListener listener = new BaseUiListener();
    private String appId;
    /**
     * Replaced on every QQ server login; each callback dismisses whatever dialog the field holds
     * when it runs.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Runs after binding, so the Tencent instance exists before any button can be tapped.
        setViews();
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin() {
        mWeixinAPI = WXShareHelper.get().getApi();
        // Without WeChat installed, the user sees only a toast and no request is sent.
        if (!mWeixinAPI.isWXAppInstalled()) {
            ToastUtil.showS("未安装微信！");
            return;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. The fixed state value goes out with the request and comes
        // back with the authorisation response.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        mWeixinAPI.sendReq(req);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the Tencent SDK, which picks out its own QQ login
        // results and reports them to a new BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setViews() {
        // Uses the application context, so the SDK instance does not hold this activity.
        mTencent = Tencent.createInstance(ConstantVals.QQ_APP_ID, getApplicationContext());
    }

    @OnClick({R.id.bt_login, R.id.tv_accept, R.id.tv_user_pro, R.id.cb_agree, R.id.bt_login_wx, R.id.bt_login_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                toLogin();
                break;
            case R.id.tv_accept:
                toGetCode();
                break;
            case R.id.tv_user_pro:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
            case R.id.cb_agree:
                // The click arrives after the box has toggled, so isChecked gives the new state.
                // Checked enables login with the normal background; unchecked disables it with the
                // cancel background.
                if (cbAgree.isChecked()) {
                    btLogin.setBackgroundResource(R.drawable.bg_login_btn);
                    btLogin.setEnabled(true);
                } else {
                    btLogin.setBackgroundResource(R.drawable.bg_login_btn_cancel);
                    btLogin.setEnabled(false);
                }
                break;
            case R.id.bt_login_wx:
                loginWithWeixin();
                break;
            case R.id.bt_login_qq:
                loginWithQQ();
                break;
        }
    }

    private void loginWithQQ() {
        mTencent.login(LoginActivity.this, "all", listener);
    }

    /**
     * Posts the QQ openid to qqAppLogin while a progress dialog is showing. On success it stores
     * the session like toLogin, but takes user_name from the server response instead of from typed
     * input. On failure it opens RegisterActivity with the openid and load_type 2 so the user can
     * bind the account; this screen stays open under it.
     */
    private void showQQLoadDlg(String openid) {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在登录");
        mDialog.show();
        try {
            OkGo.<LoginRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/qqAppLogin")
                            .put("openid", openid)
                            .create())
                    .execute(new BaseCallback<LoginRes>() {
                        @Override
                        public void onSuccess(LoginRes response) {
                            mDialog.dismiss();
                            GoConfig.tk = response.getT().getUserToken();
                            ACache.get().put("tk", GoConfig.tk);
                            ACache.get().put("user_name", response.getT().getUserName());
                            ACache.get().put("user_id", "" + response.getT().getUserId());
                            PreferenceUtils.write(context, "sharedb", "tk", GoConfig.tk);
                            MobclickAgent.onProfileSignIn(response.getT().getUserName());
                            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            intent.putExtra("openid", openid);
                            intent.putExtra("load_type", 2);
                            startActivity(intent);
                            mDialog.dismiss();
                            ToastUtil.showS("该QQ号未绑定见虫，请先绑定");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            mDialog.dismiss();
        }

    }

    /**
     * Sends whatever the two fields hold, even empty strings; only toGetCode checks the number
     * format. code holds the text of etYzm.
     */
    private void toLogin() {
        // The loading indicator goes up before the fields are read, and every path, including the
        // catch, hides it again.
        showLoading("登录中...");
        String phone = etPhone.getText().toString().trim();
        String code = etYzm.getText().toString().trim();
        try {
            OkGo.<LoginRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/login")
                            .put("user_name", phone)
                            .put("verify_code", code)
                            .create())
                    .execute(new BaseCallback<LoginRes>() {
                        @Override
                        public void onSuccess(LoginRes response) {
                            hideLoading();
                            Log4AUtil.info("-----success");
                            GoConfig.tk = response.getT().getUserToken();
                            ACache.get().put("tk", GoConfig.tk);
                            // Stores the typed phone number as user_name, not a value from the
                            // response.
                            ACache.get().put("user_name", phone);
                            ACache.get().put("user_id", "" + response.getT().getUserId());
                            PreferenceUtils.write(context, "sharedb", "tk", GoConfig.tk);
                            Intent mIntent = new Intent(context, MainActivity.class);
                            startActivity(mIntent);
                            MobclickAgent.onProfileSignIn(phone);
                            finish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideLoading();
                            Log4AUtil.info("-----err" + msg);
                            // An empty failure message produces no toast, only the log line.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showS(msg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Checks the number, then asks the server to send a code. Example: "13800000000" is 11
     * characters and starts with 1, so it is sent; "23800000000" fails the prefix check; "138 0000
     * 0000" trims only at the ends, has length 13 and is rejected.
     */
    private void toGetCode() {
        // The loading indicator is shown before validation, so each early return must hide it
        // again.
        showLoading();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            hideLoading();
            ToastUtil.showS("请正确填写手机号码");
            return;
        }
        if (phone.length() != 11 || !phone.startsWith("1")) {
            hideLoading();
            ToastUtil.showS("输入有误");
            return;
        }
        try {
            OkGo.<VerifyRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/getcode")
                            .put("user_name", phone)
                            .create())
                    .execute(new BaseCallback<VerifyRes>() {
                        @Override
                        public void onSuccess(VerifyRes response) {
                            hideLoading();
                            // Runs a countdown on tvAccept with 60,000 ms in total and a 1,000 ms
                            // tick, which gives 60 ticks. It starts only after the server accepts
                            // the request.
                            CountDownTimerUtil downTimerUtil = new CountDownTimerUtil(tvAccept, 60000, 1000);
                            downTimerUtil.start();
                            Log4AUtil.info("-----success");
                            // In debug mode the code returned in the response is filled in, so the
                            // login field needs no manual entry.
                            if (GoConfig.isDebug) {
                                String code = response.getT().getVerifyCode();
                                etYzm.setText(code);
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideLoading();
                            Log4AUtil.info("-----failed" + msg);
                            ToastUtil.showS(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Receives QQ login results. onComplete parses the response text as JSON and passes it to
     * initOpenidAndToken; a parse error is only printed. onError and onCancel do nothing, so the
     * user gets no feedback in those cases.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.v("---------" + "result");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.toString());
                initOpenidAndToken(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * getString throws when a key is missing, and the catch handles that. The server login starts
     * only when access_token, expires_in and openid are all present and non-empty, after the token
     * and openid have been set on mTencent.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                showQQLoadDlg(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
