/*
 * Robolectric tests of the app detail screen, run after Host.server and Host.reset. Each test
 * launches AppDetailActivity with an intent that names the app and pumps the main looper so the
 * detail loads. It then reads and clicks views: screenshots, intro folding, related apps,
 * comments, the download button, and the photo browser that a screenshot opens.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.PhotoPageBrowseActivity;
import com.syrolia.market.entity.AppInfo;
import com.syrolia.market.utils.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppDetailActivity and PhotoPageBrowseActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    /**
     * A package name is appended to form the request carried in the apk_detail extra.
     */
    static final String DETAIL = "http://appstore.example/appmarket/GetApkDetails?package=";

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    static AppDetailActivity detail(Intent intent) {
        AppDetailActivity a = Host.launch(AppDetailActivity.class, intent);
        // Pumping before returning lets the detail request finish, so callers see the loaded
        // screen.
        Host.pump(1500);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsIntroScreenshotsRelatedAppsCommentsAndDownloads() throws Exception {
        AppDetailActivity a = detail(new Intent().putExtra("apk_detail", DETAIL + "com.sample.chatbox"));
        assertEquals("畅聊", text(a, R.id.app_detail_name));
        assertEquals(View.GONE, a.findViewById(R.id.app_detail_loading_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container).getVisibility());

        ViewGroup shots = a.findViewById(R.id.ll_details_of_app);
        // Three screenshots are shown; the one at index 1 is clicked below to check that it starts
        // the photo browser.
        assertEquals(3, shots.getChildCount());
        shots.getChildAt(1).performClick();
        Intent browse = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PhotoPageBrowseActivity.class.getName(), browse.getComponent().getClassName());

        TextView intro = a.findViewById(R.id.tv_details_of_intro);
        assertTrue(intro.getText().toString().startsWith("免费语音和视频通话"));
        // The intro starts folded to one line; a tap on it unfolds it, and the folding row folds
        // it again.
        assertEquals(1, intro.getMaxLines());
        intro.performClick();
        assertTrue(intro.getMaxLines() > 1);
        a.findViewById(R.id.rl_folding).performClick();
        assertEquals(1, intro.getMaxLines());

        ViewGroup related = a.findViewById(R.id.gv_hot_app);
        assertEquals(2, related.getChildCount()); // the other apps of its sub-category
        related.getChildAt(0).performClick();
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        // The related grid hands the tapped app to the next screen as an appinfo parcelable.
        assertEquals("com.sample.mailer", ((AppInfo) next.getParcelableExtra("appinfo")).getPackName());

        ListView comments = a.findViewById(R.id.lv_details_of_comments);
        // A ListView's adapter counts header and footer views, so both are subtracted to leave the
        // comment rows.
        assertEquals(3, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
        assertEquals(0, comments.getFooterViewsCount()); // one page: no load more
        assertTrue(Host.texts(comments).contains("共3条评论"));

        assertEquals("下载", text(a, R.id.app_detail_download));
        a.findViewById(R.id.app_detail_download).performClick();
        // Clicking download registers a task with DownloadManager under the package name.
        assertNotNull(DownloadManager.getInstance().getTask("com.sample.chatbox"));
    }

    @Test
    public void screenshotOpensPhotoBrowserFullScreenPaged() throws Exception {
        AppDetailActivity a = detail(new Intent().putExtra("apk_detail", DETAIL + "com.sample.chatbox"));
        ((ViewGroup) a.findViewById(R.id.ll_details_of_app)).getChildAt(1).performClick();
        Activity photos = Host.followStarted();
        ViewPager pager = photos.findViewById(R.id.photo_browse_pager);
        // The browser opens on the screenshot that was clicked: zero-based page 1 is shown to the
        // user as "2/3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(photos, R.id.photo_browse_index));
        // false skips the smooth scroll, so the page change and its label update happen within
        // this call.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", text(photos, R.id.photo_browse_index));
        // The top bar title works as back and finishes the browser.
        photos.findViewById(R.id.top_bar_text).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void detailOpensFromPackageParcelableAndPushExtras() throws Exception {
        AppInfo info = new AppInfo();
        info.setPackName("com.sample.weather");
        // These are the three intent shapes the screen accepts: a package string under
        // apk_package, an AppInfo parcelable, and a package plus sourceCode as sent by a push.
        Intent[] intents = {new Intent().putExtra("apk_package", "com.sample.music"), new Intent().putExtra("appinfo", info),
                new Intent().putExtra("packageName", "com.sample.bubble").putExtra("sourceCode", "push")};
        String[] names = {"悦听音乐", "天天天气", "泡泡消消乐"};
        // Names are checked in the same order as the intents.
        for (int i = 0; i < intents.length; i++) assertEquals(names[i], text(detail(intents[i]), R.id.app_detail_name));
    }
}
