/*
 * Covers opening a photo's detail from the map, favouriting it, listing favourites, and an
 * insect's file with speech. Photos are seeded on the server, either for another user or for the
 * signed-in user. signedIn logs in through the real login screen. detailFromMap keeps tapping the
 * map marker until the pager shows the photo's page, then opens the detail. The star is visible
 * only for another user's photo reached from the map, and a second favourite is refused by the
 * server.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** A photo's detail, favouriting it, and an insect's file. */
public class FavoritesTest extends AppTestBase {

    /** Logs in on the login screen with the code the server sends. */
    private static void signedIn(String phone) {
        // Runs the whole login: request a code, wait until the server has issued one, type it and
        // submit.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(server.lastCode(phone));
        login.findViewById(R.id.bt_login).performClick();
        // The cached user_id appears only once login has completed, so it serves as the finish
        // signal.
        waitFor(() -> ACache.get().getAsString("user_id") != null);
    }

    /** The main map at a shared photo, tapped until the pager shows it; its page opens the detail. */
    private static ResultActivity detailFromMap(int imageId, double lat, double lng) throws Exception {
        MainActivity main = CaptureTest.located(lat, lng);
        MapView map = main.findViewById(R.id.mv_content);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Each poll recomputes the marker's screen point and taps 5 pixels above it, so taps sent
        // before the map and markers load are simply repeated until the pager shows the page
        // tagged with imageId.
        waitFor(() -> {
            Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
            return pager.getVisibility() == View.VISIBLE && pager.findViewWithTag(imageId) != null;
        });
        // The page's ll_1 area is what opens the photo's detail from the main screen.
        pager.findViewWithTag(imageId).findViewById(R.id.ll_1).performClick();
        return launch(nextStarted(main));
    }

    private static List<String> texts(ListView list, int id) {
        // Lays out the list's child views so getChildAt works without a real screen.
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows lacking that view are skipped, so a list mixing date headers and photo rows
            // yields one list per kind.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void favouritedPhotoOfAnotherUserIsListedUnderToday() throws Exception {
        // The photo belongs to a different number than the one signed in below, so the detail
        // shows the star.
        int id = server.addImage("13810000202", 31.5, 121.5, "菜粉蝶", true);
        signedIn("13810000201");
        ResultActivity detail = detailFromMap(id, 31.5, 121.5);
        TextView address = detail.findViewById(R.id.tv_address);
        // The address is filled in after the detail opens, so it is awaited rather than read at
        // once.
        waitFor(() -> "测试路315号".contentEquals(address.getText()));
        View star = detail.findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh main screen; menu position 1 opens the favourites.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_menu);
        menu.performItemClick(null, 1, 1);
        FavoritesActivity favorites = launch(nextStarted(main));
        ListView list = favorites.findViewById(R.id.lv_content);
        // Two rows are expected: one date header and one photo, as the two asserts below show.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The header is today's date in yyyy-MM-dd, because the favourite was made during this
        // test.
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(new Date())), texts(list, R.id.tv_date));
        assertEquals(Collections.singletonList("菜粉蝶"), texts(list, R.id.tv_name));
        // Position 1 is the photo row; a detail opened from favourites hides the star.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ResultActivity fromFavorites = launch(nextStarted(favorites));
        assertEquals(View.INVISIBLE, fromFavorites.findViewById(R.id.iv_right).getVisibility());
    }

    @Test
    public void detailWithoutAMarkerStillOpens() {
        // Built with no marker extra, the detail screen still opens and shows its title.
        ResultActivity detail = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void secondFavouriteShowsTheServersRefusal() throws Exception {
        int id = server.addImage("13810000212", 31.6, 121.6, "桃蚜", true);
        signedIn("13810000211");
        View star = detailFromMap(id, 31.6, 121.6).findViewById(R.id.iv_right);
        star.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same photo favourited a second time gets the server's refusal shown as a toast.
        star.performClick();
        waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownPhotoHasNoStarAndItsResultOpensTheInsectFile() throws Exception {
        int id = server.addImage("13810000221", 31.7, 121.7, "七星瓢虫", true);
        // The same number owns the photo and signs in, so the detail hides the star.
        signedIn("13810000221");
        ResultActivity detail = detailFromMap(id, 31.7, 121.7);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_right).getVisibility());
        ListView results = detail.findViewById(R.id.lv_content);
        shadowOf(results).populateItems();
        results.performItemClick(results.getChildAt(0), 0, 0);
        // The controller is kept, not just the activity, so the screen can later be driven through
        // pause, stop and destroy.
        ActivityController<IdentifyActivity> fileScreen =
                Robolectric.buildActivity(IdentifyActivity.class, nextStarted(detail)).setup();
        IdentifyActivity file = fileScreen.get();
        ListView rows = file.findViewById(R.id.lv_content);
        assertEquals(Collections.singletonList("七星瓢虫"), texts(rows, R.id.tv_name));
        assertEquals(Collections.singletonList("别名:花大姐、七星花媳妇"), texts(rows, R.id.tv_alias));
        // The file screen shows its five section titles in this order.
        assertEquals(Arrays.asList("形态特征", "生活习性", "寄主范围", "分布区域", "防治建议"), texts(rows, R.id.tv_title));
        // A header row made now owns the newest speech engine.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_speech).performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The header's speech button speaks the name with its order and family.
        assertEquals("七星瓢虫 鞘翅目 瓢虫科", shadowOf(engine).getLastSpokenText());
        fileScreen.pause().stop().destroy();
        // Destroying the file screen shuts down the speech engine its header row created.
        assertTrue(shadowOf(engine).isShutdown());
    }
}
