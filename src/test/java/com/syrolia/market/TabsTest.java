/*
 * Drives MainActivity's four tabs, CategorySubActivity and the manager tab under Robolectric,
 * against the server that Host.server() starts. Each test checks list contents, click handlers and
 * which activity each click starts. setUp starts the server and resets Host before every test.
 * main(tab) launches MainActivity, clicks the wanted tab and pumps the looper so replies arrive,
 * then empties the started-activity queue. After that, started(cls) sees only intents that the
 * test's own clicks produce. currentPage, appNames, sub and names read or build the data that the
 * pager and category checks compare.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefreshview.PullToRefreshListView;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.CategorySubActivity;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.activity.FeedBackActivity;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.activity.UninstallAPPActivity;
import com.syrolia.market.activity.UpgradeAppActivity;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.Category2nd;
import com.syrolia.market.fragment.ManagerFragment;
import com.syrolia.market.utils.DownloadManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's classic, sort and discovery tabs, CategorySubActivity and the manager tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Set by main(tab) and read by the tab tests; it holds the MainActivity launched last.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test sees the same server replies (nine featured apps,
        // two categories, three topics) and a reset Host.
        Host.server();
        Host.reset();
    }

    /**
     * Tab 0 is shown on launch, so it needs no click. For tabs 1 to 3, the array maps the index to
     * that tab's indicator id, and its slot 0 is never read; main(2), for example, clicks
     * R.id.tab_discovery_indi. Each pump gives the loads 1000 ms of looper time to reply.
     */
    MainActivity main(int tab) {
        main = Host.launch(MainActivity.class, null);
        Host.pump(1000);
        if (tab > 0) {
            main.findViewById(new int[] {0, R.id.tab_sort_indi, R.id.tab_discovery_indi, R.id.tab_manager_indi}[tab]).performClick();
            Host.pump(1000);
        }
        // Drops the intents started during launch and the tab switch, so the next started() call
        // sees only what the test itself triggers.
        shadowOf(Host.app()).clearNextStartedActivities();
        return main;
    }

    /**
     * Pops the oldest pending started intent and fails, naming the expected class, when there is
     * none. It then checks the intent's component class and returns the intent, so callers can
     * read its extras.
     */
    static Intent started(Class<?> cls) {
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void classicTabListsFeaturedAppsWithDownloadButtons() throws Exception {
        main(0);
        ListView list = main.findViewById(R.id.classic_list);
        // The featured list shows all nine rows from the server, and the loading view is gone once
        // they are in.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.classic_loading_view).getVisibility());
        View row = list.getChildAt(0);
        // The icon is fetched from the server and shown in the row.
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.iv_icon)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The stand-in rates it 9 of 10: four and a half stars.
        assertEquals(4.5f, ((android.widget.RatingBar) row.findViewById(R.id.rb_rank)).getRating(), 0.01f);
        // Clicking the row's own button, not the row, registers a download task for the row's
        // package with the DownloadManager singleton.
        TextView button = row.findViewById(R.id.btn_down);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        assertNotNull(DownloadManager.getInstance().getTask("com.syrolia.assist"));
        // An item click on the row, unlike the button, opens the detail screen and passes the
        // package in the apk_package extra.
        list.performItemClick(row, 0, 0);
        Intent detail = started(AppDetailActivity.class);
        assertEquals("com.syrolia.assist", detail.getStringExtra("apk_package"));
    }

    @Test
    public void sortTabListsCategoriesRefreshesSearchesAndOpensSubCategory() throws Exception {
        main(1);
        PullToRefreshListView pull = main.findViewById(R.id.category_app_list);
        ListView list = pull.getRefreshableView();
        // Host.texts returns each text in brackets, so the check looks for the bracketed category
        // name.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Host.texts(list).contains("[影音播放]"));

        // Pull down past the top: the listener a_() reloads, and the reply closes the header.
        Host.pump(1000); // the first reply's closing check has run
        // All three events share one down time t and step 50 ms apart. The finger goes down at y
        // 10, moves to 200 and lifts at 400, a 390-pixel pull from the top of the list.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        // Refreshing is on right after the release. After 2000 ms of looper time the reply has
        // closed the header, and the list still holds its two rows.
        assertTrue(pull.isRefreshing());
        Host.pump(2000);
        assertFalse(pull.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());

        main.findViewById(R.id.search_box_main_activity).performClick();
        started(HotSearchActivity.class);

        // Each category row holds a grid of sub-categories. Clicking the grid's second cell
        // (position 1) opens CategorySubActivity, whose extra_titles carries all the category's
        // sub-categories in order.
        GridView subs = list.getChildAt(0).findViewById(R.id.item_sort_detail);
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        ArrayList<Category2nd> titles = started(CategorySubActivity.class).getParcelableArrayListExtra("extra_titles");
        assertEquals(Arrays.asList("影音播放", "系统工具", "生活服务", "社交通讯"), names(titles));

        // The pager may detach the page and attach it again, making its view anew.
        FragmentManager fm = main.getSupportFragmentManager();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form, so
        // position 1 finds the sort page.
        Fragment sort = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // Detaching and then attaching, each executed at once, destroys the page's view and builds
        // it again; the page must still have a view afterwards.
        fm.beginTransaction().detach(sort).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(sort).commit();
        fm.executePendingTransactions();
        assertNotNull(sort.getView());
    }

    /**
     * Builds a Category2nd with only its class code and name set.
     */
    static Category2nd sub(String code, String name) {
        Category2nd c = new Category2nd();
        c.setClassCode(code);
        c.setClassName(name);
        return c;
    }

    /** The page that the pager shows now. */
    static View currentPage(ViewPager pager) {
        // The shown page is the child whose left edge equals the pager's scroll offset. This holds
        // only when the pager is not mid-scroll, which is why the test moves pages without
        // animation.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title strip lays out by its titles' measured widths
    public void categorySubLoopsTitlesOverPagesOfEachSubCategorysApps() throws Exception {
        // Holds three sub-categories, so positions wrap every three. 498 gives 498 mod 3 = 0, the
        // first title; 499 gives 1, the second; 497 gives 2, the third. The asserts below follow
        // this.
        ArrayList<Category2nd> titles = new ArrayList<>(Arrays.asList(sub("C102", "影音播放"), sub("C103", "系统工具"), sub("C101", "社交通讯")));
        CategorySubActivity a = Host.launch(CategorySubActivity.class, new Intent().putParcelableArrayListExtra("extra_titles", titles));
        Host.pump(1000);
        ViewPager pager = a.findViewById(R.id.sort_view_pages);
        TextView title = a.findViewById(R.id.top_bar_text);
        Gallery gallery = a.findViewById(R.id.tab_hsv);
        // Robolectric's clock stands still while the looper idles, so the strip's fling would never end.
        gallery.setAnimationDuration(0);
        assertEquals(498, pager.getCurrentItem());
        assertEquals("影音播放", title.getText().toString());
        assertEquals("[极速影音] [悦听音乐] [口袋电台] ", appNames(currentPage(pager)));

        pager.setCurrentItem(499, false); // a swipe, less the animation
        Host.pump(1000);
        assertEquals("系统工具", title.getText().toString());
        // The strip follows the pager to 499 and colours its selected title with
        // screens_tab_selected.
        assertEquals(499, gallery.getSelectedItemPosition());
        assertEquals(a.getResources().getColor(R.color.screens_tab_selected), ((TextView) gallery.getSelectedView()).getCurrentTextColor());
        assertEquals("[手机助手] [清理大师] [手电筒] [文件管家] ", appNames(currentPage(pager)));

        // Back past the start wraps round to the last sub-category.
        gallery.performItemClick(null, 497, 497);
        Host.pump(1000);
        // Clicking strip position 497 moves the pager there, and 497 mod 3 = 2 is the third
        // sub-category, shown in the title and the page's apps.
        assertEquals(497, pager.getCurrentItem());
        assertEquals(498, gallery.getSelectedItemPosition()); // CategoryPageChangeListener moves the strip one step
        assertEquals("社交通讯", title.getText().toString());
        assertEquals("[畅聊] [轻邮箱] [通讯录备份] ", appNames(currentPage(pager)));

        // The title bar text also works as a back control, so clicking it finishes the activity.
        title.performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Reads the page's adapter items rather than its row views, so rows off screen count too. Each
     * name is bracketed and followed by a space, as in "[a] [b] ".
     */
    static String appNames(View page) {
        ListView list = page.findViewById(R.id.classic_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append('[').append(((ApkInfo) list.getAdapter().getItem(i)).getAppName()).append("] ");
        return sb.toString();
    }

    @Test
    public void discoveryTabListsTopicsAndOpensOne() throws Exception {
        main(2);
        ListView list = main.findViewById(R.id.discovery_list);
        // Three topics come back. Clicking the second one (position 1) opens it with its title and
        // a URL that ends with its class code T2.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent topic = started(TopicDetailActivity.class);
        assertEquals("周末休闲游戏", topic.getStringExtra("topic_title"));
        assertTrue(topic.getStringExtra("topic_url").endsWith("/AppMarket/Topic?classCode=T2"));
    }

    @Test
    public void managerTabRowsBadgesAndNoAd() throws Exception {
        // One unfinished (failed) download; two upgrades kept past the time rule.
        DownloadManager.getInstance().addNewDownload("http://store.example/apk/com.sample.gone.apk", "gone", "com.sample.gone",
                null, "1.0", 1, "C101", "store", 0);
        // Writes 14400 to simTime.txt in the app's files dir before the tab opens; with that file
        // in place, the upgrade badge below counts both list entries.
        try (FileOutputStream out = new FileOutputStream(new File(Host.app().getFilesDir(), "simTime.txt"))) {
            out.write("14400".getBytes());
        }
        // Two empty ApkInfo objects are enough, since the badge shows only the list's size.
        BaseApplication.setUpgradeList(new ArrayList<>(Arrays.asList(new ApkInfo(), new ApkInfo())));
        main(3);
        // The one failed download shows as "1" on the small badge, while the number view stays
        // hidden.
        assertEquals("1", ((TextView) main.findViewById(R.id.download_manager_badge_s)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.download_manager_apk_number).getVisibility());
        TextView upgrades = main.findViewById(R.id.upgrade_manager_badge_s);
        assertEquals(View.VISIBLE, upgrades.getVisibility());
        assertEquals("2", upgrades.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());

        // rows and opens are parallel arrays: clicking the i-th row must start the i-th class, so
        // a row added to one array needs its class at the same index in the other.
        int[] rows = {R.id.download_manager_rl, R.id.upgrade_manager_rl, R.id.uninstall_manager_rl, R.id.feedback_ll, R.id.search_box_fgeament_tv};
        Class<?>[] opens = {DownLoadTaskActivity.class, UpgradeAppActivity.class, UninstallAPPActivity.class, FeedBackActivity.class, HotSearchActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            started(opens[i]);
        }
        main.findViewById(R.id.app_des_ll).performClick();
        // The description row opens the detail screen with an apk_detail extra that contains
        // package=com.syrolia.assist.
        assertTrue(started(AppDetailActivity.class).getStringExtra("apk_detail").contains("package=com.syrolia.assist"));
        // Gives the visible hint to a fragment that has never been attached; the test passes as
        // long as this call throws nothing.
        new ManagerFragment().setUserVisibleHint(true); // the pager may show the page before its view exists
    }

    /**
     * Maps sub-categories to their names in the same order, so they can be compared with a plain
     * list.
     */
    static List<String> names(List<Category2nd> list) {
        List<String> out = new ArrayList<>();
        for (Category2nd c : list) out.add(c.getClassName());
        return out;
    }
}
