/*
 * Exercises catalog search from SearchActivity through SearchResultActivity to IdentifyActivity.
 * The search history is kept in ACache under "his_search" as JSON with a count and a list, and
 * shown as chips in a LineBreakLayout. The search helper types a term, taps search and returns the
 * result screen it opens, checking that the search screen finishes. Tests cover a found name, a
 * name that is not found, blank input, repeated terms, deleting chips and wrapping many chips.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.iis.widget.LineBreakLayout;
import com.telnono.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Searching the insect catalog, with the search history as chips. */
public class SearchTest extends AppTestBase {

    @Test
    public void foundNameIsListedOpensItsDetailAndShowsAsChipNextTime() throws Exception {
        // Location is granted so MainActivity sets up without asking; its search field is the way
        // in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = launch(nextStarted(main));
        SearchResultActivity result = search(search, "七星瓢虫");
        ListView rows = result.findViewById(R.id.lv_content);
        assertEquals(1, rows.getCount());
        assertEquals("七星瓢虫", text(rows.getChildAt(0), R.id.tv_name));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        IdentifyActivity detail = launch(nextStarted(result));
        // Idling lets the detail list fill before its first row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("七星瓢虫", text(((ListView) detail.findViewById(R.id.lv_content)).getChildAt(0), R.id.tv_name));

        // Searching again from the results screen reopens search prefilled with the last term and
        // shows it as the first chip.
        result.findViewById(R.id.tv_search).performClick();
        SearchActivity again = launch(nextStarted(result));
        assertEquals("七星瓢虫", ((EditText) again.findViewById(R.id.ed_search)).getText().toString());
        assertEquals("七星瓢虫", text(((LineBreakLayout) again.findViewById(R.id.lb_his)).getChildAt(0), R.id.tv_text));

        // An unknown name gives a toast, and the search screen stays open and starts nothing.
        type(again, "没有这种虫");
        again.findViewById(R.id.tv_search).performClick();
        waitFor(() -> "未搜索到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void blankInputKeepsTheButtonOffAndSendsNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View button = search.findViewById(R.id.tv_search);
        // The button starts disabled with the field empty.
        assertFalse(button.isEnabled());
        // Spaces alone count as blank, so the button stays off.
        type(search, "   ");
        assertFalse(button.isEnabled());
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the disabled button opens no dialog and starts nothing.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(search).getNextStartedActivity());
        type(search, "蝉");
        assertTrue(button.isEnabled());
    }

    @Test
    public void newTermsGoFirstOnceAndChipsWrapFillDeleteAndClear() throws Exception {
        // Searching 蚱蝉, then 桃蚜, then 蚱蝉 again gives [桃蚜, 蚱蝉]: each new term goes first, and the
        // repeat neither duplicates nor moves its chip.
        search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "蚱蝉");
        search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "桃蚜");
        search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "蚱蝉");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LineBreakLayout chips = search.findViewById(R.id.lb_his);
        assertEquals(2, chips.getChildCount());
        assertEquals("桃蚜", text(chips.getChildAt(0), R.id.tv_text));

        // Tapping a chip puts its term back in the field.
        chips.getChildAt(1).performClick();
        assertEquals("蚱蝉", ((EditText) search.findViewById(R.id.ed_search)).getText().toString());
        // A long press asks for confirmation; the positive button deletes that chip only.
        chips.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chips.getChildCount());
        assertEquals("蚱蝉", text(chips.getChildAt(0), R.id.tv_text));
        // The delete icon clears every chip and removes the terms from the cache as well.
        search.findViewById(R.id.iv_del).performClick();
        assertEquals(0, chips.getChildCount());
        assertFalse(ACache.get().getAsString("his_search").contains("蚱蝉"));

        // Builds {"count":12,"list":["斜纹夜蛾0",…,"斜纹夜蛾11"]} and writes it straight into the cache.
        StringBuilder many = new StringBuilder("{\"count\":12,\"list\":[");
        for (int i = 0; i < 12; i++) many.append(i == 0 ? "" : ",").append("\"斜纹夜蛾").append(i).append('"');
        ACache.get().put("his_search", many.append("]}").toString());
        chips = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.lb_his);
        ShadowLooper.idleMainLooper();
        // The twelfth chip sits lower than the first, so the chips wrapped onto another line.
        assertTrue(chips.getChildAt(11).getTop() > chips.getChildAt(0).getTop());
    }

    /** Types a term and taps search; returns the result screen it opens. */
    private static SearchResultActivity search(SearchActivity search, String term) throws Exception {
        type(search, term);
        // Idling lets the text change update the button before it is tapped.
        ShadowLooper.idleMainLooper();
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity result = launch(nextStarted(search));
        // Opening results finishes the search screen.
        assertTrue(search.isFinishing());
        ShadowLooper.idleMainLooper();
        return result;
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.ed_search)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
