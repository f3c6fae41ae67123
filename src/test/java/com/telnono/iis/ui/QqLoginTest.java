/*
 * Drives the QQ and WeChat login paths through LoginActivity, WXEntryActivity and RegisterActivity
 * against the fake server. An unbound account is sent to RegisterActivity with a load_type that
 * tells the two paths apart, and binding there logs in and opens main. The token then lives in
 * GoConfig.tk, in ACache and in the "sharedb" preferences. Clearing GoConfig.tk and logging in
 * again shows that the server keeps the binding. The fromWeChat helpers build the intents
 * WXEntryActivity receives, including the SDK's token, content, version, package and checksum
 * extras.
 */
package com.telnono.iis.ui;

import static com.telnono.iis.ui.LoginTest.click;
import static com.telnono.iis.ui.LoginTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.telnono.iis.AppTestBase;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telnono.iis.R;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.model.AppRegister;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.wxapi.WXEntryActivity;
import com.telnono.utils.ACache;
import com.telnono.utils.PreferenceUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** QQ and WeChat login, and binding an unbound account in RegisterActivity. */
public class QqLoginTest extends AppTestBase {

    @Test
    public void unboundQqAccountIsBoundThroughRegisterThenLogsStraightIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_login_qq);
        Intent toRegister = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // The QQ path passes load_type 2; the WeChat path below passes 1.
        assertEquals(2, toRegister.getIntExtra("load_type", 0));
        assertEquals("该QQ号未绑定见虫，请先绑定", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = launch(toRegister);
        typeCode(register, "13800000801", true);
        register.findViewById(R.id.bt_bind).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // Binding also finishes the login screen underneath, not only the register screen.
        assertTrue(login.isFinishing());
        // The token is kept in three places: in memory, in ACache and in the "sharedb"
        // preferences.
        assertEquals("13800000801", server.phoneOfToken(GoConfig.tk));
        assertEquals(GoConfig.tk, ACache.get().getAsString("tk"));
        assertEquals(GoConfig.tk, PreferenceUtils.readString(register, "sharedb", "tk", ""));

        // Clearing the in-memory token makes the second login fetch a new one from the server.
        GoConfig.tk = "";
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.bt_login_qq);
        // Now that the account is bound, QQ login goes straight to main without register.
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals("13800000801", server.phoneOfToken(GoConfig.tk));
        // The cached user name is the bound phone number.
        assertEquals("13800000801", ACache.get().getAsString("user_name"));
    }

    /** WeChat's answer reaches binding for an unbound account, and main once bound. */
    @Test
    public void weChatAuthAnswerGoesThroughTheTokenExchangeToBindingThenMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The entry activity is started with WeChat's answer directly, so no WeChat app is needed.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wx-code-1")).setup().get();
        Intent toRegister = nextStarted(entry);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals(1, toRegister.getIntExtra("load_type", 0));
        String openid = toRegister.getStringExtra("openid");
        // The openid passed on comes from the fake server, whose WeChat ids begin with "wx-".
        assertTrue(openid.startsWith("wx-"));
        // The entry finishes once it has handed off to register.
        assertTrue(entry.isFinishing());

        RegisterActivity register = launch(toRegister);
        typeCode(register, "13800000803", true);
        register.findViewById(R.id.bt_bind).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        // The entry that WeChat opened earlier (a launch request) takes this answer through onNewIntent.
        GoConfig.tk = "";
        // A LaunchFromWX request starts this second entry, so the auth answer reaches it only as a
        // new intent.
        Bundle launch = new Bundle();
        new LaunchFromWX.Req().toBundle(launch);
        ActivityController<WXEntryActivity> again = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(launch)).setup();
        again.newIntent(fromWeChat("wx-code-1"));
        // Straight after onNewIntent the entry is still open; by the time main's start is seen, it
        // and the login screen have both finished.
        assertFalse(again.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again.get()).getComponent().getClassName());
        assertEquals("13800000803", server.phoneOfToken(GoConfig.tk));
        assertTrue(login.isFinishing());
        assertTrue(again.get().isFinishing());
    }

    /** An OK SendAuth.Resp as WeChat hands it to the app. */
    private static Intent fromWeChat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK and state "login" make this a successful login answer.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "login";
        Bundle extras = new Bundle();
        // toBundle writes the response's fields under the SDK's own keys.
        resp.toBundle(extras);
        return fromWeChat(extras);
    }

    /** WeChat's extras as WeChat hands them to the app: the SDK's own, and its checksum (a.a). */
    private static Intent fromWeChat(Bundle extras) {
        // The same content string goes into CONTENT and into the checksum, so the two agree.
        String content = "weixin://sendresp?appid=" + ConstantVals.APP_ID;
        // Package and SDK version are also given both as extras and to the checksum; if either
        // differed, the checksum would not match.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void bindingChecksTheNumberAndRefusesAWrongCode() throws Exception {
        RegisterActivity register = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("openid", "wx-openid-802").putExtra("load_type", 1));
        ((EditText) register.findViewById(R.id.et_phone)).setText("1380000080");
        click(register, R.id.tv_accept);
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        // The server saw no code request for that number.
        assertNull(server.lastCode("1380000080"));

        // false types a wrong verification code.
        typeCode(register, "13800000802", false);
        register.findViewById(R.id.bt_bind).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts nothing and leaves the register screen open.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }

    @Test
    public void weChatAbsentIsToldAndItsEntriesAreThereAsWeChatCallsThem() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric's package manager has no WeChat installed, so the button only shows a toast.
        click(login, R.id.bt_login_wx);
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // WXEntryActivity must be exported so WeChat's app can start it.
        assertTrue(login.getPackageManager().getActivityInfo(
                new ComponentName(login, WXEntryActivity.class), 0).exported);

        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh);
        // The first receiver matched for WeChat's refresh action must be AppRegister.
        assertTrue(receivers.get(0) instanceof AppRegister);
    }
}
