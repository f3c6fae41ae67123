/*
 * Exercises writing feedback and reading replies. The list screen is opened from the main menu,
 * and its add button starts the compose screen for a result. A successful send shows a thank-you
 * toast and finishes the compose screen. The test then hands RESULT_OK back to the list, which
 * reloads. Replies are seeded with server.reply and show under their message, with the newest
 * message first.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Leaving feedback and reading the replies. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void sentMessageAppearsUnansweredAndEmptyOneIsRefused() throws Exception {
        loggedIn("13900001401");
        // The main screen requests the location when it opens, so the permissions are granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        MessListActivity list = launch(nextStarted(main));
        ListView rows = list.findViewById(R.id.lv_content);
        // With no messages yet, the list shows its empty view.
        waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.bt_add).performClick();
        // The compose screen is built from the intent the list started, so the result handed back
        // below matches the list's request.
        Intent write = shadowOf(list).getNextStartedActivity();
        MessActivity mess = Robolectric.buildActivity(MessActivity.class, write).setup().get();
        mess.findViewById(R.id.bt_commit).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // An empty message is refused and the compose screen stays open.
        assertFalse(mess.isFinishing());

        // Lets the refused attempt's queued main-thread work finish before the next commit click.
        ShadowLooper.idleMainLooper();
        send(mess, "识别结果太少了");
        assertEquals(Activity.RESULT_OK, shadowOf(mess).getResultCode());
        // Delivering RESULT_OK to the list is what makes it fetch the messages again.
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, null);
        waitFor(() -> rows.getCount() == 1);
        // Runs pending layout so the row's child views exist before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("识别结果太少了", text(rows, 0, R.id.tv_content));
        assertEquals("未回复", text(rows, 0, R.id.tv_info));
    }

    @Test
    public void replyShowsUnderItsMessageNewestFirst() throws Exception {
        String phone = "13900001402";
        loggedIn(phone);
        send(Robolectric.buildActivity(MessActivity.class).setup().get(), "第一条");
        // The reply is added while only the first message exists, so it lands on that message.
        server.reply(phone, "已收到，谢谢");
        send(Robolectric.buildActivity(MessActivity.class).setup().get(), "第二条");
        ListView rows = Robolectric.buildActivity(MessListActivity.class).setup().get().findViewById(R.id.lv_content);
        waitFor(() -> rows.getCount() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals("第二条", text(rows, 0, R.id.tv_content));
        assertEquals("未回复", text(rows, 0, R.id.tv_info));
        // Newest first: row 0 is the second, unanswered message and row 1 the first, answered one.
        assertEquals("已回复", text(rows, 1, R.id.tv_info));
        assertEquals("已收到，谢谢", text(rows, 1, R.id.tv_resp));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ll_resp_content).getVisibility());
    }

    /** Writes a message and sends it; waits until the screen closes after its thanks. */
    private static void send(MessActivity mess, String message) {
        ((EditText) mess.findViewById(R.id.editText)).setText(message);
        mess.findViewById(R.id.bt_commit).performClick();
        // Sending completes off the main thread; the screen finishing marks the end, and the
        // thank-you toast is checked afterwards.
        waitFor(mess::isFinishing);
        assertEquals("谢谢你的意见，我们将尽快处理", ShadowToast.getTextOfLatestToast());
    }

    private static String text(ListView rows, int position, int id) {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the list is scrolled to the top.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }
}
