/*
 * Checks how the main lists, the category list and the app detail screen behave at the end of
 * paging, on empty replies and with the server unreachable. Every test starts from Host.reset on
 * the default store server. The paging test instead routes requests to a second server built from
 * an enlarged copy of the data, and that server is stopped after the test. Row counts leave out
 * header and footer views, and texts are read through Host.texts, which brackets each text and
 * follows it with a space.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.CategorySubActivity;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.entity.Category2nd;
import com.syrolia.market.holder.NetworkState;
import com.syrolia.market.holder.TargetHolder;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StoreServer;

/** The rules the lists rest on: paging ends, empty replies and failed replies (server down). */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * The enlarged server; only bigServer sets it, and it is stopped after each test that made it.
     */
    StoreServer big;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    @After
    public void stopBigServer() {
        if (big != null) big.stop();
    }

    /** A server whose data has 25 featured apps, 11 topics and 25 comments on com.sample.chatbox. */
    void bigServer() throws Exception {
        // Adding 22, 16 and 8 copies brings the data to the 25 comments, 25 apps and 11 topics
        // named above. The base data therefore holds 3, 9 and 3 of each, and 9 and 3 are also the
        // row counts the last test expects.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StoreServer.DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray apps = data.getAsJsonArray("apps");
        JsonArray comments = data.getAsJsonObject("comments").getAsJsonArray("com.sample.chatbox");
        JsonObject comment = comments.get(0).getAsJsonObject();
        for (int i = 0; i < 22; i++) comments.add(comment.deepCopy());
        JsonObject app = apps.get(0).getAsJsonObject();
        for (int i = 0; i < 16; i++) {
            JsonObject copy = app.deepCopy();
            // Each app copy gets its own package name and app name, and each topic copy its own
            // class code, so every copy is a distinct entry.
            copy.addProperty("packName", "com.sample.extra" + i);
            copy.addProperty("appName", "extra" + i);
            apps.add(copy);
        }
        JsonArray topics = data.getAsJsonArray("topics");
        for (int i = 0; i < 8; i++) {
            JsonObject copy = topics.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("classCode", "TX" + i);
            topics.add(copy);
        }
        Path file = Files.createTempFile("store", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The store.data property is read when the server is made, and it is cleared right after
        // so that servers made later load the default data again.
        System.setProperty("store.data", file.toString());
        big = StoreServer.useAsProxy();
        System.clearProperty("store.data");
    }

    /** Scrolls to the end of the list until nothing more comes. */
    static void scrollToEnd(ListView list) {
        // Four rounds of thirty 300-pixel scrolls, each followed by an 800 ms pump, give up to
        // four page loads a chance to finish.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 30; j++) list.scrollListBy(300);
            Host.pump(800);
        }
    }

    static String footer(ListView list) {
        return Host.texts(list.findViewById(R.id.view_footer_text));
    }

    static int rows(ListView list) {
        // The adapter count includes header and footer views, so they are subtracted to count data
        // rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsLoadMoreUntilTheLastPageAndRetryAFailedPage() throws Exception {
        bigServer();
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.pump(1000);
        ListView classic = main.findViewById(R.id.classic_list);
        // Of the 25 apps, 20 load on the first page, so one page remains; the server goes down
        // before that page is requested, so the footer turns to its retry text.
        assertEquals(20, rows(classic));
        Host.serverDown();
        scrollToEnd(classic);
        assertEquals("[加载失败，点击重试] ", footer(classic));
        big.setAsProxy();
        ((View) classic.findViewById(R.id.view_footer_text).getParent()).performClick(); // the retry tap
        Host.pump(1000);
        scrollToEnd(classic);
        assertEquals(25, rows(classic));
        assertEquals("[已全部加载] ", footer(classic));

        main.findViewById(R.id.tab_discovery_indi).performClick();
        Host.pump(1000);
        ListView topics = main.findViewById(R.id.discovery_list);
        // Topics and comments page by 10: the 11 topics need one more page, and the 25 comments
        // need two more.
        assertEquals(10, rows(topics));
        scrollToEnd(topics);
        assertEquals(11, rows(topics));
        assertEquals("[已全部加载] ", footer(topics));

        AppDetailActivity detail = Host.launch(AppDetailActivity.class,
                new Intent().putExtra("apk_package", "com.sample.chatbox"));
        Host.pump(1500);
        ListView comments = detail.findViewById(R.id.lv_details_of_comments);
        assertEquals(10, rows(comments));
        scrollToEnd(comments);
        assertEquals(25, rows(comments));
        assertEquals("[已全部加载] ", footer(comments));
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void emptyRepliesShowEmptyViews() throws Exception {
        // A single subcategory tab, C999, which must come back with no apps.
        Category2nd none = new Category2nd();
        none.setClassCode("C999");
        none.setClassName("无");
        CategorySubActivity sub = Host.launch(CategorySubActivity.class,
                new Intent().putParcelableArrayListExtra("extra_titles", new ArrayList<>(Collections.singletonList(none))));
        Host.pump(1000);
        assertEquals(View.VISIBLE, shown(sub.findViewById(R.id.classic_loading_view), R.id.view_empty_text));

        // For a package the server does not know, the detail's loading view shows its empty text
        // instead of the app.
        AppDetailActivity unknown = Host.launch(AppDetailActivity.class, new Intent().putExtra("apk_package", "com.sample.none"));
        Host.pump(1000);
        assertEquals(View.VISIBLE, shown(unknown.findViewById(R.id.app_detail_loading_view), R.id.view_empty_text));

        // For an app the server knows but with no comments, the name loads and the comment area
        // shows its no-comments layout.
        AppDetailActivity silent = Host.launch(AppDetailActivity.class, new Intent().putExtra("apk_package", "com.sample.music"));
        Host.pump(1500);
        assertEquals("悦听音乐", ((TextView) silent.findViewById(R.id.app_detail_name)).getText().toString());
        assertEquals(View.VISIBLE, silent.findViewById(R.id.layout_no_comments).getVisibility());
    }

    @Test
    public void serverDownShowsNoNetworkViewsAndReconnectReloads() throws Exception {
        // The proxy points at a closed port before the main screen starts, so every first load
        // fails.
        Host.serverDown();
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.pump(1000);
        // Each tab is opened so that its own load is attempted, and that load fails too.
        main.findViewById(R.id.tab_discovery_indi).performClick();
        Host.pump(1000);
        main.findViewById(R.id.tab_sort_indi).performClick();
        Host.pump(1000);
        assertEquals(View.VISIBLE, shown(main.findViewById(R.id.classic_loading_view), R.id.view_nonet_layout));
        assertEquals(View.VISIBLE, shown(main.findViewById(R.id.discovery_loading_view), R.id.view_nonet_layout));
        assertEquals(View.VISIBLE, shown(main.findViewById(R.id.commen_loading_view), R.id.view_nonet_layout));
        // The search box is gone while the server is down, and it is back once data has loaded.
        assertEquals(View.GONE, main.findViewById(R.id.search_box_main_activity).getVisibility());

        HotSearchActivity search = Host.launch(HotSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.search_edit)).setText("音乐");
        search.findViewById(R.id.search_btn).performClick();
        Host.pump(500);
        assertEquals(search.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());

        AppDetailActivity detail = Host.launch(AppDetailActivity.class, new Intent().putExtra("apk_package", "com.sample.music"));
        Host.pump(500);
        View detailState = detail.findViewById(R.id.app_detail_loading_view);
        assertEquals(View.VISIBLE, shown(detailState, R.id.view_nonet_layout));

        // Host.server is read directly; setUp created it, so it is not null here.
        Host.server.setAsProxy();
        main.findViewById(R.id.commen_loading_view).findViewById(R.id.view_reload_btn).performClick();
        Host.pump(1000);
        assertEquals(View.GONE, main.findViewById(R.id.commen_loading_view).getVisibility());
        // Only the sort tab gets a reload tap. Posting a CONNECTED TargetHolder on the event bus
        // must reload the classic and discovery lists, which come back with the default 9 apps and
        // 3 topics.
        TargetHolder connected = new TargetHolder();
        connected.setTarget(NetworkState.CONNECTED);
        EventBus.getDefault().post(connected);
        detailState.findViewById(R.id.view_reload_btn).performClick();
        Host.pump(1500);
        assertEquals(9, rows((ListView) main.findViewById(R.id.classic_list)));
        assertEquals(3, rows((ListView) main.findViewById(R.id.discovery_list)));
        assertEquals(View.GONE, main.findViewById(R.id.commen_loading_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_box_main_activity).getVisibility());
        assertEquals(View.GONE, detailState.getVisibility());
        assertEquals("悦听音乐", ((TextView) detail.findViewById(R.id.app_detail_name)).getText().toString());
    }
}
