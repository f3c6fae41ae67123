/*
 * Covers StartActivity, the splash. With no token it opens LoginActivity, and it fetches an advert
 * picture into the adverPics folder, keeping its path in ACache under "picpath". With a token
 * stored in the "sharedb" preferences it refreshes that token through the server, stores the new
 * one in both places and opens MainActivity. A token the server refuses gives a network-error
 * toast and still opens main.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.io.File;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.utils.ACache;
import com.telnono.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash opens login without a token, and main after refreshing a stored one. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartEndsOnLoginAndStoredTokenIsRefreshedIntoMain() throws Exception {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Nothing is started during setup itself; login is started later.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // The advert picture is fetched into the advert folder and its path kept for the next start.
        waitFor(() -> ACache.get().getAsString("picpath") != null);
        File advert = new File(ACache.get().getAsString("picpath"));
        assertTrue(advert.getPath().endsWith("/adverPics/advert-1.png") && advert.length() > 0);
        // Stamps the file with a fixed modification time; if the advert were fetched again, the
        // stamp would change.
        advert.setLastModified(1000000000000L);

        // createUser returns a token for that phone, which is stored where the splash reads it.
        String old = server.createUser("13800000001");
        PreferenceUtils.write(RuntimeEnvironment.getApplication(), "sharedb", "tk", old);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The second splash shows the cached advert, and the same advert is not fetched again.
        ImageView splash = again.findViewById(R.id.iv_start);
        waitFor(() -> splash.getDrawable() != null);
        // Waits one second of wall time, so a second fetch would have had time to rewrite the
        // file.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1000000000000L, advert.lastModified());
        String tk = PreferenceUtils.readString(RuntimeEnvironment.getApplication(), "sharedb", "tk", "");
        // The refresh replaces the stored token with a new one, mirrors it into ACache and keeps
        // the same user.
        assertNotEquals(old, tk);
        assertEquals(tk, ACache.get().getAsString("tk"));
        assertEquals("13800000001", server.phoneOfToken(tk));
    }

    @Test
    public void refusedTokenSaysNetworkErrorAndStillOpensMain() throws Exception {
        // This token is only in ACache, and the server does not know it.
        ACache.get().put("tk", "stale-token");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
