/*
 * Tests phone login with a code, the user agreement box and its link, and logging out. click runs
 * the main looper after each tap, so the debounced listeners accept the next one. typeCode
 * requests a code and reads it back from the server. A right code stores the token in GoConfig.tk,
 * ACache and the "sharedb" preferences. Logging out empties the cached token, and a restarted
 * start screen then routes to login.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.utils.ACache;
import com.telnono.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone login with a code, the user agreement, and logging out. */
public class LoginTest extends AppTestBase {

    /** Clicks a view through ButterKnife's debounced listener, which needs the looper run between clicks. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without running the looper between taps, the debounce would drop the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks a code for the number on that screen and types it, or a wrong one, into the code field. */
    static void typeCode(Activity screen, String phone, boolean right) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // Requesting a code starts a countdown that disables the button, so waiting for the
        // disabled state means the request has been sent.
        click(screen, R.id.tv_accept);
        waitFor(() -> !screen.findViewById(R.id.tv_accept).isEnabled());
        // If the server holds no code for this number, code is null and substring below throws.
        String code = server.lastCode(phone);
        ((EditText) screen.findViewById(R.id.et_yzm)).setText(right ? code : code.substring(1) + "x");
    }

    @Test
    public void badNumbersAreRefusedWrongCodeStaysRightCodeOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        TextView getCode = login.findViewById(R.id.tv_accept);

        click(login, R.id.tv_accept);
        // An empty number is refused before any request.
        assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("2380000070");
        click(login, R.id.tv_accept);
        // A ten-digit number is refused, and no code is issued for it.
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("2380000070"));

        typeCode(login, "13800000701", false);
        // While the countdown runs, the button shows the remaining seconds, such as "59s".
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        click(login, R.id.bt_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code opens no screen and leaves the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_yzm)).setText(server.lastCode("13800000701"));
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The issued token maps back to this phone on the server.
        assertEquals("13800000701", server.phoneOfToken(GoConfig.tk));
        assertEquals(GoConfig.tk, ACache.get().getAsString("tk"));
        // The token is kept in three places: GoConfig.tk, ACache and the "sharedb" preferences.
        assertEquals(GoConfig.tk, PreferenceUtils.readString(login, "sharedb", "tk", ""));
        assertEquals("13800000701", ACache.get().getAsString("user_name"));
        assertNotNull(ACache.get().getAsString("user_id"));
    }

    @Test
    public void agreementBoxTogglesLoginAndOpensTheAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button loginButton = login.findViewById(R.id.bt_login);
        click(login, R.id.cb_agree);
        // The box starts checked, so the first click disables login and switches to the cancel
        // background.
        assertFalse(loginButton.isEnabled());
        assertEquals(R.drawable.bg_login_btn_cancel, shadowOf(loginButton.getBackground()).getCreatedFromResId());
        click(login, R.id.cb_agree);
        assertTrue(loginButton.isEnabled());
        assertEquals(R.drawable.bg_login_btn, shadowOf(loginButton.getBackground()).getCreatedFromResId());

        // The agreement link opens LicenseActivity, which loads the bundled license.html asset.
        click(login, R.id.tv_user_pro);
        LicenseActivity license = launch(shadowOf(login).getNextStartedActivity());
        assertEquals("file:///android_asset/license.html",
                shadowOf((android.webkit.WebView) license.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // read returns -1 on an empty stream, so a positive first byte shows the asset has
        // content.
        assertTrue(license.getAssets().open("license.html").read() > 0);
    }

    @Test
    public void confirmedLogOutClearsTheTokenAndOpensLogin() throws Exception {
        // The main screen asks for the location a second after it opens, as a user has allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The token also goes into the preferences that a successful login writes, so the restart
        // check at the end shows the logout cleared what the start screen relies on.
        PreferenceUtils.write(RuntimeEnvironment.getApplication(), "sharedb", "tk", loggedIn("13800000703"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_menu);
        int position = 0;
        while (!"退出登录".equals(menu.getAdapter().getItem(position))) position++;
        menu.performItemClick(null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the logout dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout leaves the cached token as an empty string rather than removing it.
        assertEquals("", ACache.get().getAsString("tk"));
        assertTrue(main.isFinishing());
        StartActivity restart = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A fresh start screen now routes to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(restart).getComponent().getClassName());
    }
}
