/*
 * Checks SplashActivity without ads and with cached boot-page ads. Ads reach the cache either from
 * the server through DownloadService.loadAdFromUrl or from ad() and cache, which store the reply
 * in prefs and the rows and pictures through AppUtil. awaitCache waits until the rows and their
 * pictures exist. The tests then launch the splash repeatedly and check which ad shows, how its
 * view count and the stored show number change, and where a tap, the skip button or the timeout
 * leads.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.SplashActivity;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.constants.StoragePaths;
import com.syrolia.market.entity.SplashADInfo;
import com.syrolia.market.entity.SplashADInfo.ApkListBean;
import com.syrolia.market.service.DownloadService;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, with and without cached splash ads. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Base URLs for the store images and APKs that ad() builds on.
     */
    static final String IMG = "http://store.example/img/", APK = "http://store.example/apk/";

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    @Test
    public void withoutAdsTheSplashHandsOverToMainAndWorksInTheBackground() throws Exception {
        // Records the activation count first, so the new activation this launch sends can be found
        // at index before.
        int before = Host.server().activations().size();
        Activity splash = Host.launch(SplashActivity.class, null);
        // The splash starts DownloadService at once, finishes after a pump of 100, and hands over
        // to MainActivity.
        assertEquals(DownloadService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        Host.pump(100);
        assertTrue(splash.isFinishing());
        Activity next = Host.followStarted();
        assertEquals(MainActivity.class, next.getClass());
        // Waits up to 60 pumps of 100 for a new activation, which must carry the market's own
        // package. The hot keyword and dbApkInfos must also be loaded by then.
        for (int i = 0; i < 60 && Host.server().activations().size() == before; i++) Host.pump(100);
        assertEquals("com.syrolia.market", Host.server().activations().get(before).get("packName"));
        assertEquals("斗地主", MarketSettings.getInstance().getHotKey());
        assertNotNull(BaseApplication.dbApkInfos);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws
    public void serverAdsAreCachedShownForTheirTimeAndCounted() throws Exception {
        // Fetches the boot page directly and waits for two ad rows and both pictures.
        DownloadService.loadAdFromUrl("http://appstore.example/appmarket/GetBootPage");
        awaitCache(2);
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        ImageView image = splash.findViewById(R.id.splash_image);
        // With ads cached, the skip button shows and the image holds a bitmap decoded from the
        // cached picture.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_retry_btn).getVisibility());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // After this launch the first ad has 2 views left and the second has 3. The next launch
        // lowers the second to 2, so each launch shows the next ad and spends one of its views.
        assertEquals(2, AppUtil.loadSplashAds().get(0).getViewNum());
        assertEquals(3, AppUtil.loadSplashAds().get(1).getViewNum());
        // The back key is consumed and does not close the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // At 4100 the splash is still showing. By 4300 it has finished and started MainActivity.
        Host.pump(4100);
        assertFalse(splash.isFinishing());
        Host.pump(200);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        splash = Host.launch(SplashActivity.class, null);
        assertEquals(2, AppUtil.loadSplashAds().get(1).getViewNum());
        // The second ad is a topic: a tap opens the topic's page.
        splash.findViewById(R.id.splash_image).performClick();
        assertTrue(shadowOf(Host.app()).getNextStartedActivity().getStringExtra("topic_url").endsWith("/AppMarket/Topic?classCode=T2"));
    }

    @Test
    public void aTapOnTheImageFollowsTheAdTypeAndLaunchesRotate() throws Exception {
        // The ads have types 0, 1, 2 and 4, in that order. Each tap() launches a new splash, which
        // shows the next ad.
        List<ApkListBean> ads = Arrays.asList(ad(0, "com.sample.chatbox"), ad(1, "com.sample.mailer"), ad(2, "com.sample.music"),
                ad(4, "com.sample.jump"));
        cache(ads);
        Intent topic = tap(), detail = tap(), topic2 = tap(), download = tap();
        // Types 0 and 2 open TopicDetailActivity with the ad URL as topic_url, and type 1 opens
        // AppDetailActivity with it as apk_detail. Type 4 opens MainActivity and queues a download
        // for the ad's package.
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(ads.get(0).getUrl(), topic.getStringExtra("topic_url"));
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ads.get(1).getUrl(), detail.getStringExtra("apk_detail"));
        // With MainActivity marked not running, leaving the detail screen by back starts
        // MainActivity.
        MainActivity.isRunning = false;
        AppDetailActivity detailScreen = Host.launch(AppDetailActivity.class, detail);
        detailScreen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ads.get(2).getUrl(), topic2.getStringExtra("topic_url"));
        assertEquals(MainActivity.class.getName(), download.getComponent().getClassName());
        assertNotNull(DownloadManager.getInstance().getTaskByPackName("com.sample.jump"));
        // The fifth launch wraps to the first ad; skip opens MainActivity at once.
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        splash.findViewById(R.id.activity_splash_retry_btn).performClick();
        Host.pump(50);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // The first ad started with 2 views and was shown on the first and fifth launches, so none
        // are left.
        assertEquals(0, AppUtil.loadSplashAds().get(0).getViewNum());
    }

    @Test
    public void spentAndInstalledAdsAreDroppedAndTheIndexWraps() throws Exception {
        // One ad has no views left, one is for an installed package, and the last has a single
        // view.
        ApkListBean spent = ad(1, "com.sample.mailer"), last = ad(1, "com.sample.music"), installed = ad(1, "com.sample.chatbox");
        spent.setViewNum(0);
        last.setViewNum(1);
        cache(Arrays.asList(spent, installed, last));
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.sample.chatbox";
        shadowOf(Host.app().getPackageManager()).installPackage(pi);
        // A stored show number of 7 lies past the three cached ads.
        SharedPrefs.getInstance().putInt("splash_ad_show_number", 7);
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_retry_btn).getVisibility());
        // This launch shows the last ad, spending its only view, and stores 1 as the show number.
        assertEquals(0, AppUtil.loadSplashAds().get(2).getViewNum());
        assertEquals(1, SharedPrefs.getInstance().getInt("splash_ad_show_number", 0));
        // No ad can be shown any more, so there is no skip button and the splash finishes within a
        // pump of 50.
        splash = Host.launch(SplashActivity.class, null);
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_retry_btn).getVisibility());
        Host.pump(50);
        assertTrue(splash.isFinishing());
    }

    /** Launches the splash, taps its image and gives the activity it started. */
    private static Intent tap() throws Exception {
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // Clears earlier starts so that getNextStartedActivity returns the one the tap caused. The
        // splash must finish on the tap.
        shadowOf(Host.app()).clearNextStartedActivities();
        splash.findViewById(R.id.splash_image).performClick();
        assertTrue(splash.isFinishing());
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /**
     * Builds an ad of the given type with 2 views, a detail URL, an image under IMG and download
     * details for the package with version code 3.
     */
    private static ApkListBean ad(int type, String pack) {
        ApkListBean b = new ApkListBean();
        b.setType(type);
        b.setPackName(pack);
        b.setViewNum(2);
        b.setUrl("http://appstore.example/appmarket/GetApkDetails?package=" + pack);
        b.setImgUrl(IMG + "ad_" + pack + ".png");
        SplashADInfo.DownDetailBean d = new SplashADInfo.DownDetailBean();
        d.setDownUrl(APK + pack + ".apk");
        d.setPackName(pack);
        d.setAppName(pack);
        d.setVerCode("3");
        b.setDownDetail(d);
        return b;
    }

    /** Caches the ads as the boot-page reply does: the reply in prefs, the rows and pictures through AppUtil. */
    private static void cache(List<ApkListBean> ads) throws Exception {
        SplashADInfo info = new SplashADInfo();
        info.setApkList(ads);
        SharedPrefs.getInstance().putString("market_ad_cache", new Gson().toJson(info));
        // getDb is called before the images are cached, and its result is not used.
        AppUtil.getDb();
        // The rows and pictures are written in list order, so picture k belongs to ad k.
        AppUtil.cacheSplashImages(new ArrayList<>(ads));
        awaitCache(ads.size());
    }

    /**
     * Polls up to 100 pumps of 50 until there are exactly n rows and pictures 0 to n − 1 under
     * StoragePaths.adFileBase are non-empty. If not, it fails and lists the rows it found.
     */
    private static void awaitCache(int n) {
        for (int i = 0; i < 100; i++) {
            Host.pump(50);
            List<ApkListBean> rows = AppUtil.loadSplashAds();
            if (rows == null || rows.size() != n) continue;
            boolean all = true;
            for (int k = 0; k < n; k++) all &= new File(StoragePaths.adFileBase + k + ".jpg").length() > 0;
            if (all) return;
        }
        throw new AssertionError("ads not cached: " + AppUtil.loadSplashAds());
    }
}
