/*
 * Checks two screens. UninstallAPPActivity lists installed user apps, sends ACTION_DELETE for one
 * and drops its row once the package is removed. NotInstalledListActivity lists downloaded APKs
 * whose package is not installed, and its rows follow package broadcasts. setUp calls
 * DownloadTest.fresh() before each test. removed() takes a package out of Robolectric's package
 * manager before broadcasting the removal, so the screens already see the package gone when they
 * react.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.syrolia.market.activity.NotInstalledListActivity;
import com.syrolia.market.activity.UninstallAPPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Uninstall (UninstallAPPActivity) and the not-installed APKs (NotInstalledListActivity). */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {
    static final String CHAT = "com.sample.chatbox", MUSIC = "com.sample.music";

    @Before
    public void setUp() throws Exception {
        DownloadTest.fresh();
    }

    static void removed(String pack) {
        shadowOf(Host.app().getPackageManager()).removePackage(pack);
        DownloadTest.packageEvent(Intent.ACTION_PACKAGE_REMOVED, pack);
    }

    @Test
    public void userAppsAreListedAndAnUninstalledOneLeaves() throws Exception {
        DownloadTest.install(CHAT, 305);
        DownloadTest.install(MUSIC, 88);
        UninstallAPPActivity a = Host.launch(UninstallAPPActivity.class, null);
        Host.pump(100);
        ListView list = a.findViewById(R.id.activity_listuninstallapp_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row order is not fixed, so the test takes the package from the delete intent's data and
        // accepts either one.
        list.getChildAt(0).findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        String pack = delete.getData().getSchemeSpecificPart();
        assertTrue(pack.equals(CHAT) || pack.equals(MUSIC));

        removed(pack);
        // After removal the list shrinks to one row and no longer shows the removed package.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(!Host.texts(list).contains(pack));
    }

    @Test
    public void storedApksNotInstalledAreListedInstalledAndFollowPackageChanges() throws Exception {
        TasksTest.download(CHAT);
        TasksTest.download(MUSIC);
        // Both APKs are downloaded but only MUSIC is installed, so the list holds only CHAT's row.
        DownloadTest.install(MUSIC, 88);
        shadowOf(Host.app()).clearNextStartedActivities();
        // Built through an ActivityController instead of Host.launch, so the test can destroy it
        // at the end.
        ActivityController<NotInstalledListActivity> screen = Robolectric.buildActivity(NotInstalledListActivity.class).setup();
        NotInstalledListActivity a = screen.get();
        Host.pump(100);
        ListView list = a.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Host.texts(list).contains("畅聊"));
        // Install starts an intent with the APK MIME type for CHAT.apk.
        list.getChildAt(0).findViewById(R.id.btn_install).performClick();
        Intent installer = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(CHAT + ".apk", installer.getData().getLastPathSegment());

        // Removing MUSIC makes its stored APK uninstalled again, so the list grows to 2 rows.
        removed(MUSIC);
        assertEquals(2, list.getAdapter().getCount());
        DownloadTest.install(CHAT, 305);
        DownloadTest.install(MUSIC, 88);
        // With both packages installed, one ADDED event empties the list, and the empty screen
        // finishes itself.
        DownloadTest.packageEvent(Intent.ACTION_PACKAGE_ADDED, CHAT);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(a.isFinishing());
        screen.destroy();
        // After destroy, no registered receiver's class name starts with the activity's name,
        // which covers its inner and anonymous classes.
        for (ShadowApplication.Wrapper w : shadowOf(Host.app()).getRegisteredReceivers()) assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(NotInstalledListActivity.class.getName()));
    }
}
