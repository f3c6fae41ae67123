/*
 * Wires three views to two server calls. The accept text asks getcode for a code for the entered
 * phone number, and the bind button sends phone, code, openid and load_type to bindAccount. Both
 * are uncached OkGo posts to the single GoConfig URL, with results delivered through
 * BaseCallback's onSuccess or onFailed. A successful bind writes the token to GoConfig.tk, to the
 * in-memory ACache and to shared preferences. It then starts MainActivity and finishes both this
 * screen and any LoginActivity that AppManager holds.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.LoginRes;
import com.telnono.iis.pojo.VerifyRes;
import com.telnono.utils.ACache;
import com.telnono.utils.AppManager;
import com.telnono.utils.CountDownTimerUtil;
import com.telnono.utils.PreferenceUtils;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Binds a WeChat or QQ account that the server does not know yet to a phone number. The openid
 * and its load_type (1 WeChat, 2 QQ) arrive as extras; the phone number is checked and the code
 * fetched as on the login screen. A successful bind logs in as a phone login does and closes the
 * login screen.
 */
public class RegisterActivity extends BaseActivity {

    private ImageView ivLeft;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etYzm;
    private TextView tvAccept;
    private Button btBind;

    /**
     * Read from the launching intent; it is null when the extra is missing.
     */
    private String openid;
    /**
     * 0 when the intent has no load_type; it is sent to the server as decimal text, so 2 becomes
     * "2".
     */
    private int loadType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Both extras are read before setViews attaches the click listeners, so toBind always sees
        // them set.
        openid = getIntent().getStringExtra("openid");
        loadType = getIntent().getIntExtra("load_type", 0);
        setViews();
    }

    private void setViews() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        etYzm = findViewById(R.id.et_yzm);
        tvAccept = findViewById(R.id.tv_accept);
        btBind = findViewById(R.id.bt_bind);

        tvTitle.setText("绑定手机号");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGetCode();
            }
        });
        btBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBind();
            }
        });
    }

    /**
     * Same checks and countdown as LoginActivity's code request.
     */
    private void toGetCode() {
        // The loading indicator is shown before validation, so each early return below has to hide
        // it again.
        showLoading();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            hideLoading();
            ToastUtil.showS("请正确填写手机号码");
            return;
        }
        // Only an 11-character value starting with 1 passes, such as 12345678901; a 10-digit value
        // or one starting with 2 shows the input-error toast. The other characters are not
        // checked.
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
                            // The 60000 ms countdown with 1000 ms ticks disables tvAccept and
                            // shows the seconds left, so no new code can be requested for a
                            // minute; it starts only after the server accepts the request.
                            CountDownTimerUtil downTimerUtil = new CountDownTimerUtil(tvAccept, 60000, 1000);
                            downTimerUtil.start();
                            // As on the login screen, debug mode fills in the code from the response.
                            if (GoConfig.isDebug) {
                                etYzm.setText(response.getT().getVerifyCode());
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
        }
    }

    /**
     * Binds the openid to the phone number; the answer is a login, stored as LoginActivity stores
     * a phone login.
     */
    private void toBind() {
        // Phone and code are sent as typed, even when empty, and the server's reply decides
        // whether the bind succeeds.
        showLoading("绑定中...");
        String phone = etPhone.getText().toString().trim();
        String code = etYzm.getText().toString().trim();
        try {
            OkGo.<LoginRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/bindAccount")
                            .put("user_name", phone)
                            .put("verify_code", code)
                            .put("openid", openid)
                            .put("load_type", "" + loadType)
                            .create())
                    .execute(new BaseCallback<LoginRes>() {
                        @Override
                        public void onSuccess(LoginRes response) {
                            hideLoading();
                            // The token goes to three places in this order: the static GoConfig.tk
                            // used by later requests, ACache (memory only, gone with the process),
                            // and the sharedb preferences file, which outlives the process.
                            GoConfig.tk = response.getT().getUserToken();
                            ACache.get().put("tk", GoConfig.tk);
                            ACache.get().put("user_name", phone);
                            // The numeric user id is stored as its text form.
                            ACache.get().put("user_id", "" + response.getT().getUserId());
                            PreferenceUtils.write(context, "sharedb", "tk", GoConfig.tk);
                            Intent mIntent = new Intent(context, MainActivity.class);
                            startActivity(mIntent);
                            MobclickAgent.onProfileSignIn(phone);
                            // Any LoginActivity that AppManager tracks is finished first and this
                            // screen next, so neither stays beneath MainActivity.
                            AppManager.getAppManager().finishActivity(LoginActivity.class);
                            finish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideLoading();
                            Log4AUtil.info("-----err" + msg);
                            // An empty failure message skips the toast; the failure is then only
                            // logged and the indicator hidden.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showS(msg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Only the callbacks would otherwise hide the indicator, so it is hidden here when
            // building or sending the request throws.
            e.printStackTrace();
            hideLoading();
        }
    }
}
