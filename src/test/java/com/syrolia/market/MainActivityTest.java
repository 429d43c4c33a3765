/*
 * Drives MainActivity under Robolectric against the store that Host.server() provides, with
 * Host.reset() run first in every test. Each test launches the activity through start, then works
 * it with clicks, new intents, back presses and Host.pump, and checks the result. The four tests
 * cover tab switching, the back-to-exit rule, once-a-day boot-page ad caching, and the first-run
 * recommendation dialog with its download badge. The later tests meet shared app state only
 * through singletons such as MarketSettings, SharedPrefs, AppUtil's database and DownloadManager,
 * so setUp has to run before anything touches them.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.constants.StoragePaths;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;
import com.syrolia.market.view.ApkListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Label text colours as ARGB ints: SELECTED is expected on the current tab's label and NORMAL
     * on the other three.
     */
    static final int SELECTED = 0xFF2E7D32, NORMAL = 0xFF757575;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * startup requests are live when the test gets it. A null intent launches it plain.
     */
    private static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void tabsFollowTapsSwipesAndMainTabWithTheirLabelStyles() throws Exception {
        // Marks the run as not the first, so the first-run recommendation dialog that the last
        // test waits for does not appear here.
        MarketSettings.getInstance().markNotFirstRun();
        Intent intent = new Intent(Host.app(), MainActivity.class).putExtra("type", "3").putExtra("title", "Jump")
                .putExtra("pkgName", "com.sample.jump").putExtra("whichPlace", "push");
        ActivityController<MainActivity> c = start(intent);
        MainActivity main = c.get();
        // The push-style extras show up joined in the first HttpHelper log line, in the order
        // packName, whichPlace, type.
        assertTrue(ShadowLog.getLogsForTag("HttpHelper").get(0).msg.contains("packName=com.sample.jump,whichPlace=push,type=3"));
        assertEquals(null, main.getActionBar()); // the screens draw their own title bars
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.tab_classic_indi, R.id.tab_sort_indi, R.id.tab_discovery_indi, R.id.tab_manager_indi};
        int[] labels = {R.id.classicLabel, R.id.sortLabel, R.id.discoveryLabel, R.id.managerLabel};
        // Taps go in the order 2, 1, 3, 0, so each tap leaves a different tab. After each tap the
        // pager page and getCurrentTab must agree, and exactly one label may carry SELECTED.
        for (int t : new int[] {2, 1, 3, 0}) {
            main.findViewById(tabs[t]).performClick();
            assertEquals(t, pager.getCurrentItem());
            assertEquals(t, main.getCurrentTab());
            for (int l = 0; l < 4; l++)
                assertEquals(l == t ? SELECTED : NORMAL, ((TextView) main.findViewById(labels[l])).getCurrentTextColor());
        }
        // setCurrentItem stands in for a swipe, so the tab index and label colour must follow the
        // pager itself and not only the tab clicks.
        pager.setCurrentItem(1, true); // a swipe ends the same way
        assertEquals(1, main.getCurrentTab());
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.sortLabel)).getCurrentTextColor());
        // A new intent with main_tab 3 jumps to tab 3. A later intent with no main_tab extra falls
        // back to tab 0.
        c.newIntent(new Intent().putExtra("main_tab", 3));
        assertEquals(3, main.getCurrentTab());
        c.newIntent(new Intent());
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MarketSettings.getInstance().markNotFirstRun();
        MainActivity main = start(null).get();
        // The first press only shows the press-again toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        // Pumping 2100 outlasts the exit window, so the next press counts as a first press again:
        // it shows one new toast and does not finish.
        Host.pump(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        // A second press right after the first one finishes the activity and clears the static
        // isRunning flag.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(MainActivity.isRunning);
    }

    @Test
    public void bootPageAdsAreFetchedOnceADay() throws Exception {
        MarketSettings.getInstance().markNotFirstRun();
        // The first launch fetches the boot-page ads. awaitAds waits for two rows and their
        // pictures, and the fetch time saved in prefs must fall within the last minute.
        start(null);
        awaitAds(2);
        long fetched = SharedPrefs.getInstance().preferences.getLong("splash_ad_is_time_to_get", 0);
        assertTrue(System.currentTimeMillis() - fetched < 60000);
        // StoragePaths stays with the first test's folders; the check reads this test's.
        File shown = new File(MarketSettings.adFileBase + "0.jpg");
        if (!shown.exists()) java.nio.file.Files.copy(new File(StoragePaths.adFileBase + "0.jpg").toPath(), shown.toPath());
        // With the ad rows deleted but the fetch time still fresh, a new launch must not fetch
        // again, so after 1500 of pumping there are no rows.
        AppUtil.getDb().deleteAll(com.syrolia.market.entity.SplashADInfo.ApkListBean.class);
        start(null);
        Host.pump(1500);
        assertEquals(0, AppUtil.loadSplashAds().size());
        // Moving the stored time back by a day and a second (fetched − 86,400,000 − 1000 ms) lets
        // the once-a-day check pass, so the third launch fetches and caches two ads again.
        SharedPrefs.getInstance().putLong("splash_ad_is_time_to_get", fetched - 24 * 3600000L - 1000);
        start(null);
        awaitAds(2);
    }

    @Test
    public void firstRunOffersRecommendedAppsAndTheBadgeFollowsTheirDownloads() throws Exception {
        // Five packages are installed before the first launch. The recommended list has twelve
        // apps, so seven are missing from the device.
        String[] installed = {"com.syrolia.assist", "com.sample.chatbox", "com.sample.mailer", "com.sample.videoplay", "com.sample.music"};
        for (String p : installed) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = p;
            shadowOf(Host.app().getPackageManager()).installPackage(pi);
        }
        MainActivity main = start(null).get();
        View badge = main.findViewById(R.id.downloadBadge);
        assertEquals(View.GONE, badge.getVisibility());
        // Polls up to 60 pumps of 100 until an ApkListDialog is the latest dialog. By then the
        // first-run flag has been cleared.
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() instanceof ApkListDialog); i++) Host.pump(100);
        ApkListDialog dialog = (ApkListDialog) ShadowDialog.getLatestDialog();
        assertFalse(MarketSettings.getInstance().isFirstRun());
        // 12 apps, 7 not installed: those 7 checked, then 2 installed ones to fill 9 places.
        assertEquals(9, ((GridView) dialog.findViewById(R.id.apk_list_grid)).getAdapter().getCount());
        // The install button closes the dialog and queues one download for each checked app, which
        // are the seven not installed.
        dialog.findViewById(R.id.apk_list_install).performClick();
        assertFalse(dialog.isShowing());
        List<?> tasks = DownloadManager.getInstance().downloadTaskList;
        assertEquals(7, tasks.size());
        boolean shown = false; // message 11 shows the badge while downloads run; the last 13 hides it
        // Steps the main looper one task at a time, for at most 3000 steps. When the looper is
        // idle it sleeps 10 ms so background download work can post back. It stops once the looper
        // is idle with no tasks left, and records on the way whether the badge was ever visible.
        for (int i = 0; i < 3000; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            if (idle && DownloadManager.getInstance().getTaskCount() == 0) break;
            if (idle) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            shown |= badge.getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        // One more pump after the loop, after which the badge must end hidden.
        Host.pump(100);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Polls up to 100 pumps of 50 for n stored ad rows plus the last picture, numbered n − 1,
     * under StoragePaths.adFileBase. If they never appear it fails and lists the rows it did find.
     */
    private static void awaitAds(int n) {
        for (int i = 0; i < 100; i++) {
            Host.pump(50);
            if (AppUtil.loadSplashAds().size() == n && new File(StoragePaths.adFileBase + (n - 1) + ".jpg").exists()) return;
        }
        throw new AssertionError("ads not cached: " + AppUtil.loadSplashAds());
    }
}
