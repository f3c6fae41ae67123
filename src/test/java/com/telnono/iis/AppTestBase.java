package com.telnono.iis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.service.IisRpcService;
import com.telnono.utils.ACache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against one server stand-in for the whole test run; the setting
 * iis.server points GoConfig at it before GoConfig is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static IisRpcService server;

    static {
        server = IisRpcService.start(0);
        System.setProperty("iis.server", server.url());
    }

    @Before
    public void clearAppState() throws Exception {
        GoConfig.tk = "";
        ACache.get();
        Field table = ACache.class.getDeclaredField("hashtable");
        table.setAccessible(true);
        ((Map<?, ?>) table.get(null)).clear();
        // FileProvider keeps its roots from the first test's folders, which Robolectric makes anew.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper (and its clock) until the condition holds, as the app waits on its server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
