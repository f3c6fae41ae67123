package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.iis.model.QQShareHelper;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.ImageMarker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The identification history pages, deletes, opens details and shares. */
public class HistoryTest extends AppTestBase {

    @Test
    public void historyPagesToTheEndAndDeleteRemovesARow() throws Exception {
        String phone = "13900001101";
        loggedIn(phone);
        for (int i = 0; i < 7; i++) server.addImage(phone, 31.101, 121.101, "七星瓢虫", false);
        HisActivity his = openHistory();
        ListView rows = his.findViewById(R.id.lv_content);
        waitFor(() -> rows.getCount() == 5);
        assertEquals("七星瓢虫 ", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        // A page refused (here an expired login, reported once) is asked for again on the next scroll.
        String token = GoConfig.tk;
        GoConfig.tk = "expired";
        scrollToEnd(rows);
        waitFor(() -> his.index == 2);
        GoConfig.tk = token;
        scrollToEnd(rows);
        waitFor(() -> rows.getCount() == 7);
        scrollToEnd(rows);
        ShadowLooper.idleMainLooper();
        assertEquals(3, his.index);

        delete(rows, 6);
        waitFor(() -> rows.getCount() == 6);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.imageCount(phone));
    }

    @Test
    public void rowOpensItsDetailSharesToTheMapOnceAndToQq() throws Exception {
        String phone = "13900001102";
        loggedIn(phone);
        int id = server.addImage(phone, 31.102, 121.102, "菜粉蝶", false);
        HisActivity his = openHistory();
        ListView rows = his.findViewById(R.id.lv_content);
        waitFor(() -> rows.getCount() == 1);
        row(rows, 0).findViewById(R.id.bt_detail).performClick();
        Intent detail = shadowOf(his).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, ((ImageMarker) detail.getSerializableExtra("marker")).getImageId());

        share(rows, R.id.iv_map);
        waitFor(() -> "分享地图成功".equals(ShadowToast.getTextOfLatestToast()));
        Dialog sheet = openShare(rows);
        assertFalse(sheet.findViewById(R.id.iv_map).isEnabled());
        // As when this screen comes back on its own, before the main screen has set the QQ helper up.
        ReflectionHelpers.setStaticField(QQShareHelper.class, "helper", null);
        sheet.findViewById(R.id.iv_qq).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("onComplete"));
    }

    @Test
    public void rowGoneFromTheServerFailsToShareAndToDeleteAndStays() throws Exception {
        String phone = "13900001103";
        loggedIn(phone);
        server.addImage(phone, 31.103, 121.103, "七星瓢虫", false);
        ListView stale = openHistory().findViewById(R.id.lv_content);
        ListView fresh = openHistory().findViewById(R.id.lv_content);
        waitFor(() -> stale.getCount() == 1 && fresh.getCount() == 1);
        delete(fresh, 0);
        waitFor(() -> server.imageCount(phone) == 0);

        share(stale, R.id.iv_wx);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        delete(stale, 0);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stale.getCount());
    }

    /** Opens the history from the main screen's menu, as a user does. */
    private HisActivity openHistory() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_menu);
        menu.performItemClick(null, 0, 0);
        return launch(nextStarted(main));
    }

    private static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Brings the last row into view and stops, as a fling to the end of the list does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the bin of a row and confirms. */
    private static void delete(ListView list, int position) {
        row(list, position).findViewById(R.id.iv_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the share icon of a row and then one choice of the share sheet. */
    private static void share(ListView list, int choice) {
        Dialog sheet = openShare(list);
        sheet.findViewById(choice).performClick();
        assertFalse(sheet.isShowing());
    }

    /** Taps the share icon of the first row; the sheet takes taps once it is on screen. */
    private static Dialog openShare(ListView list) {
        row(list, 0).findViewById(R.id.iv_share).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
