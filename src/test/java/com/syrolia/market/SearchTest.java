/*
 * Drives HotSearchActivity's search box, result list and history. open launches the screen and
 * pumps so its first load is done. The first test searches the hot keyword, a typed keyword and a
 * keyword with no match, and checks the row download button, the recommendation panels and the
 * free-app section. The second test checks that search history is ordered, kept in prefs across
 * launches, and edited through the popup list.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.activity.NotInstalledListActivity;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.HotKeyInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** HotSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    HotSearchActivity a;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    /**
     * Launches the screen, keeps it in a, and pumps 500 so it has finished loading.
     */
    HotSearchActivity open() {
        a = Host.launch(HotSearchActivity.class, null);
        Host.pump(500);
        return a;
    }

    /**
     * Joins the grid's HotKeyInfo keywords with spaces, in adapter order.
     */
    static String gridTexts(GridView g) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getAdapter().getCount(); i++) sb.append(((HotKeyInfo) g.getAdapter().getItem(i)).getKw()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void searchesHotKeywordAndTypedKeywordWithDownloadButtonsAndFreeApps() throws Exception {
        // The stored hot keyword must end up at the end of the edit hint.
        MarketSettings.getInstance().setHotKey("斗地主");
        // A stored APK that is not installed: a free app under the results.
        File apk = new File(AppUtil.getDownloadDir(), "com.sample.radio.apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL("http://store.example/apk/com.sample.radio.apk").openStream();
             FileOutputStream out = new FileOutputStream(apk)) {
            in.transferTo(out);
        }
        open();
        EditText edit = a.findViewById(R.id.search_edit);
        assertTrue(edit.getHint().toString().endsWith("斗地主"));

        a.findViewById(R.id.search_btn).performClick(); // empty input: the hot keyword
        Host.pump(1000);
        ListView results = a.findViewById(R.id.search_result_list);
        // An empty search uses the hot keyword and returns exactly one app.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("欢乐斗地主", ((ApkInfo) results.getAdapter().getItem(0)).getAppName());

        edit.setText("com.sample");
        // The IME search action starts a search just as the button does. com.sample matches 19
        // apps.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.pump(1000);
        assertEquals(19, results.getAdapter().getCount());
        // Row 1's view recycled for row 3 and back keeps no section of the other row.
        View recycled = results.getAdapter().getView(3, results.getAdapter().getView(1, null, results), results);
        assertEquals(View.GONE, recycled.findViewById(R.id.add_view1_rlyt).getVisibility());
        assertEquals(View.GONE, results.getAdapter().getView(1, recycled, results).findViewById(R.id.add_view2_rlyt).getVisibility());
        View row = results.getChildAt(0);
        // Before the tap the first row's button reads 下载. Tapping it queues com.sample.chatbox,
        // the first row's app.
        TextView button = row.findViewById(R.id.btn_down);
        assertEquals("下载", button.getText().toString());
        button.performClick(); // the first download tap opens the other recommendations under the row
        assertNotNull(DownloadManager.getInstance().getTask("com.sample.chatbox"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_view0_rlyt).getVisibility());
        Host.pump(500);

        // A new search rebuilds the rows. The first row shows the music app with the free-app
        // panel, and the panel opened by the earlier tap is closed again.
        edit.setText("音乐");
        a.findViewById(R.id.search_btn).performClick();
        Host.pump(1000);
        row = results.getChildAt(0);
        assertEquals("[悦听音乐] ", Host.texts(row.findViewById(R.id.tv_appName)));
        assertEquals(View.GONE, row.findViewById(R.id.add_view0_rlyt).getVisibility()); // new results: panel closed
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_view2_rlyt).getVisibility());
        assertTrue(Host.texts(row.findViewById(R.id.gv_free)).contains("口袋电台"));
        // The free-app "all" link starts NotInstalledListActivity.
        row.findViewById(R.id.free_app_all_tv).performClick();
        assertEquals(NotInstalledListActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // A keyword with no match shows the empty view and hides the result list.
        edit.setText("没有这个");
        a.findViewById(R.id.search_btn).performClick();
        Host.pump(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_empty).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void historyGridAndPopupAddDeleteClearKeptInPrefs() throws Exception {
        open();
        EditText edit = a.findViewById(R.id.search_edit);
        // Three searches with 天气 twice, followed by a single pump.
        for (String kw : new String[] {"天气", "地图", "天气"}) {
            edit.setText(kw);
            a.findViewById(R.id.search_btn).performClick();
        }
        Host.pump(500);
        a.finish();
        open(); // the history comes back from the preferences
        GridView grid = a.findViewById(R.id.search_history_grid);
        // History is newest first with no duplicates, so 天气, 地图, 天气 leaves "天气 地图" after the
        // screen is reopened from prefs.
        assertEquals("天气 地图", gridTexts(grid));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_history_area).getVisibility());
        // Tapping 地图 in the grid searches for it and moves it to the front, giving "地图 天气".
        grid.getChildAt(1).performClick();
        Host.pump(1000);
        assertEquals("出行地图", ((ApkInfo) ((ListView) a.findViewById(R.id.search_result_list)).getAdapter().getItem(0)).getAppName());
        assertEquals("地图 天气", gridTexts(grid));

        assertEquals(null, shadowOf(Host.app()).getLatestPopupWindow());
        edit = a.findViewById(R.id.search_edit);
        long t = SystemClock.uptimeMillis(); // the first real tap opens it
        // A down and an up at (5, 5), 50 ms apart, make a tap, and this first tap must open the
        // history popup.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.pump(100);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.popup_history_list);
        Host.pump(100);
        assertEquals(3, list.getAdapter().getCount()); // two keywords and the clear row
        // Deleting the first keyword leaves one keyword plus the clear row, which is 2 items.
        list.getChildAt(0).findViewById(R.id.iv_delete_item).performClick();
        Host.pump(100);
        assertEquals(2, list.getAdapter().getCount());
        // The clear row is now at index 1. Tapping it closes the popup, empties the grid and
        // stores an empty history array.
        list.getChildAt(1).findViewById(R.id.tv_history_clear).performClick();
        assertFalse(popup.isShowing());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, SharedPrefs.getInstance().getObject("history", HotKeyInfo[].class).length);
    }
}
