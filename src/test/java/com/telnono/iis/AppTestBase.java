package com.telnono.iis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.service.IisRpcService;
import com.telnono.utils.ACache;
import com.telnono.utils.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against one server stand-in for the whole test run; the setting
 * iis.server points GoConfig at it before GoConfig is first loaded, and iis.wx.token points
 * WXEntryActivity at its stand-in for WeChat's token server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.AnsweringGeocoder.class)
public abstract class AppTestBase {
    protected static IisRpcService server;

    static {
        server = IisRpcService.start(0);
        System.setProperty("iis.server", server.url());
        System.setProperty("iis.wx.token", server.wxTokenUrl());
    }

    /** Android's geocoder as a device with a geocoding service answers: one address per point. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "测试路" + Math.round(lat * 10) + "号");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void clearAppState() throws Exception {
        // LocationHelper outlives a test's application: drop it so it reads this one's fix.
        LocationHelper.getInstance().destory();
        GoConfig.tk = "";
        Field table = ACache.class.getDeclaredField("hashtable");
        table.setAccessible(true);
        ((Map<?, ?>) table.get(ACache.get())).clear();
        // FileProvider keeps its roots from the first test's folders, which Robolectric makes anew.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs what the main looper holds; ButterKnife's clicks re-enable themselves through it. */
    @After
    public void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds, as the app waits on its server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // What a click posted (ButterKnife re-enables its clicks so) runs before the first look.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity that {@code from} starts, and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs a user in on the server and in the app's stores, as a phone login leaves them. */
    protected static String loggedIn(String phone) {
        GoConfig.tk = server.createUser(phone);
        ACache.get().put("tk", GoConfig.tk);
        ACache.get().put("user_name", phone);
        return GoConfig.tk;
    }
}
