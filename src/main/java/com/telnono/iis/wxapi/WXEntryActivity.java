/*
 * Handles WeChat SDK callbacks for app login. Each incoming intent goes to the SDK, which calls
 * onResp; getToken exchanges a successful auth code for the user's openid, and showWxLoadDlg sends
 * that openid to the wxAppLogin RPC. A successful login caches the token and opens the main
 * screen, while a failed login leads to registration.
 */
package com.telnono.iis.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.LoginRes;
import com.telnono.iis.ui.LoginActivity;
import com.telnono.iis.ui.MainActivity;
import com.telnono.iis.ui.RegisterActivity;
import com.telnono.utils.ACache;
import com.telnono.utils.AppManager;
import com.telnono.utils.PreferenceUtils;
import com.telnono.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The true argument asks the SDK to check the WeChat app's signature, and the same APP_ID
		// is registered before handleIntent is used.
		api = WXAPIFactory.createWXAPI(WXEntryActivity.this, ConstantVals.APP_ID, true);
		api.registerApp(ConstantVals.APP_ID);
		try {
			// handleIntent returns false when the intent is not an SDK message, so there is
			// nothing to wait for; otherwise the screen stays open until onResp or the login path
			// finishes it.
			if (!api.handleIntent(getIntent(), WXEntryActivity.this)) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		api.handleIntent(data, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// As in onCreate: an answer that is handled finishes this screen from onResp or the login.
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogUtils.v("-----------------" + "baseReq:" + JSON.toJSONString(baseReq));
	}

	@Override
	public void onResp(BaseResp baseResp) {
		LogUtils.v("-------------baseResp:" + JSON.toJSONString(baseResp));
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The cast assumes every successful response reaching this activity is a SendAuth
				// reply.
				String code = ((SendAuth.Resp) baseResp).code;
				ToastUtil.showS("发送成功");
				getToken(code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.showS("发送取消");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtil.showS("发送被拒绝");
				finish();
				break;
			default:
				ToastUtil.showS("发送返回");
				finish();
				break;
		}
	}

	public void getToken(String code) {
		try {
			// The token endpoint can be replaced through the iis.wx.token system property; the
			// post carries the app id, the secret, the code and grant_type authorization_code.
			OkGo.<String>post(System.getProperty("iis.wx.token", "https://api.weixin.qq.com/sns/oauth2/access_token"))
					.cacheMode(CacheMode.NO_CACHE)
					.params("appid", ConstantVals.APP_ID)
					.params("secret", ConstantVals.App_Secret_WX)
					.params("code", code)
					.params("grant_type", "authorization_code")
					.execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							// the body carries access and refresh tokens, so it is not logged
							LogUtils.v("------------resp received");
							try {
								// If the body does not parse as a JSON object, the exception is
								// caught below and the login does not continue.
								JSONObject jsonObject = JSON.parseObject(response.body());
								String openId = (String) jsonObject.get("openid");
								showWxLoadDlg(openId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							// A failed token request ends the flow by closing this screen.
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showWxLoadDlg(String openId) {
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在登录");
		mDialog.show();
		try {
			OkGo.<LoginRes>post(GoConfig.postUrl())
					.cacheMode(CacheMode.NO_CACHE)
					.params(new GoConfig.Builder().method("com.telnono.iis.service.IisRpcService/wxAppLogin")
							.put("openid", openId).create())
					.execute(new BaseCallback<LoginRes>() {
						@Override
						public void onSuccess(LoginRes response) {
							mDialog.dismiss();
							// The user token goes to GoConfig.tk, ACache and the sharedb
							// preferences file, and the user name and id go to ACache.
							GoConfig.tk = response.getT().getUserToken();
							ACache.get().put("tk", GoConfig.tk);
							ACache.get().put("user_name", response.getT().getUserName());
							ACache.get().put("user_id", response.getT().getUserId() + "");
							PreferenceUtils.write(WXEntryActivity.this, "sharedb", "tk", GoConfig.tk);
							MobclickAgent.onProfileSignIn(response.getT().getUserName());
							Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
							startActivity(intent);
							// LoginActivity is closed along with this screen, leaving MainActivity
							// on top.
							AppManager.getAppManager().finishActivity(LoginActivity.class);
							finish();
						}

						@Override
						public void onFailed(String errorMessage) {
							// Any failed login is treated as an unbound WeChat account:
							// RegisterActivity gets the openid and load_type 1 to bind it.
							Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
							intent.putExtra("openid", openId);
							intent.putExtra("load_type", 1);
							startActivity(intent);
							ToastUtil.showS("该微信号未绑定，请先绑定");
							mDialog.dismiss();
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// If building or sending the request throws, only the dialog is closed and this screen
			// stays open.
			mDialog.dismiss();
		}
	}
}
