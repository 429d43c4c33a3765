/*
 * Robolectric tests of the download pipeline: the detail button, DownloadManager tasks and their
 * notifications, install, and launch after a package is added. await polls a task until it
 * finishes or fails, and install fakes an installed package that has a launcher activity.
 * packageEvent delivers add broadcasts both to PackageChangeReceiver directly and to run-time
 * receivers. state asks AppUtil how a package compares with an offered version. Host.server with
 * Host.reset starts each test, and a later reset is used to check what survives a restart.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Button;

import com.lidroid.xutils.http.HttpHandler.State;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.adapter.RecomandGridViewAppAdapter;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.service.PackageChangeReceiver;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The package used by most tests; its APK URL is built from this name below.
     */
    static final String APP = "com.sample.flashlight";

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    static void fresh() throws Exception {
        Host.server();
        Host.reset();
    }

    /** Pumps the main looper until the package's task leaves the running states. */
    static DownLoadTaskInfo await(String pack) {
        // Up to 100 rounds; a removed task (null) also ends the wait. After that the last task
        // seen is returned whatever its state, so callers assert the state themselves.
        for (int i = 0; i < 100; i++) {
            Host.pump(100);
            DownLoadTaskInfo t = DownloadManager.getInstance().getTask(pack);
            if (t == null || t.getState() == State.SUCCESS || t.getState() == State.FAILURE) return t;
        }
        return DownloadManager.getInstance().getTask(pack);
    }

    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /** Fakes an installed app with a launcher activity. */
    static void install(String pack, int verCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pack;
        pi.versionCode = verCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pack;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pack;
        main.name = pack + ".Main";
        main.applicationInfo = pi.applicationInfo;
        // The single activity is the app's main one.
        pi.activities = new ActivityInfo[] {main};
        shadowOf(Host.app().getPackageManager()).installPackage(pi);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pack);
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = main;
        // Registering the launcher intent lets a lookup of the package's launch intent find Main,
        // which the launch checks expect.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }

    /**
     * A package broadcast: to the receivers registered at run time, and to the manifest's
     * PackageChangeReceiver, which Robolectric registers without its data scheme.
     */
    static void packageEvent(String action, String pack) {
        Intent intent = new Intent(action, Uri.parse("package:" + pack));
        new PackageChangeReceiver().onReceive(Host.app(), intent);
        Host.app().sendBroadcast(intent);
        Host.pump(200);
    }

    @Test
    public void detailButtonDownloadsInstallsAndLaunchesTheApp() throws Exception {
        Intent in = new Intent().putExtra("apk_package", APP);
        AppDetailActivity a = Host.launch(AppDetailActivity.class, in);
        Host.pump(500);
        Button button = a.findViewById(R.id.app_detail_download);
        assertEquals(a.getString(R.string.download), button.getText().toString());
        button.performClick();
        // Notification 9001 appears as soon as a download runs, and 9002 reports the finished
        // download.
        assertNotNull(notification(9001));
        DownLoadTaskInfo task = await(APP);
        assertEquals(State.SUCCESS, task.getState());
        // The file on disk must be exactly as long as the task recorded.
        assertEquals(new File(task.getFileSavePath()).length(), task.getFileLength());
        assertTrue(DownloadManager.isValidApkFile(Host.app(), task.getFileSavePath()));
        assertNull(notification(9001));
        assertNotNull(notification(9002));
        // Completion starts the system installer with a view intent on the saved file.
        Intent installer = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(new File(task.getFileSavePath())), installer.getData());
        // The button follows the task: download, then install once the file is valid, then open
        // once the package is present.
        assertEquals(a.getString(R.string.install), button.getText().toString());
        Host.pump(500); // the chmod for the installer has run: it may read the file, no other app write it
        assertFalse(java.nio.file.Files.getPosixFilePermissions(new File(task.getFileSavePath()).toPath())
                .contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE));

        install(APP, 9);
        // The added broadcast makes the market launch the new app and set the task type to 4.
        packageEvent(Intent.ACTION_PACKAGE_ADDED, APP);
        Intent launched = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(APP + ".Main", launched.getComponent().getClassName());
        assertEquals(4, DownloadManager.getInstance().getTask(APP).getType());
        assertEquals(a.getString(R.string.open), button.getText().toString());
    }

    static ApkInfo app(String pack, String url) {
        ApkInfo info = new ApkInfo();
        info.setPackName(pack);
        info.setAppName(pack);
        info.setVerCode(9);
        // Version 9 is what is offered; state compares it with the installed version.
        info.setDownUrl(url);
        return info;
    }

    static String text(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void pausedAndRunningTasksSurviveARestartAndResume() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        DownLoadTaskInfo paused = m.addNewDownload(app(APP, "http://store.example/apk/" + APP + ".apk"));
        m.addNewDownload(app("com.sample.radio", "http://store.example/apk/com.sample.radio.apk"));
        // With two tasks running, the ongoing notification's text carries the count 2.
        assertTrue(text(notification(9001)).contains("2"));
        // A paused task shows as CANCELLED and maps to PackageState.CANCEL.
        m.pauseTask(paused);
        Host.pump(300);
        assertEquals(State.CANCELLED, paused.getState());
        assertEquals(PackageState.CANCEL, state(APP, 9));
        assertEquals(State.SUCCESS, await("com.sample.radio").getState());
        // Once the radio task ends no download is running, so 9001 is removed.
        assertNull(notification(9001));

        m.addNewDownload(app("com.sample.sudoku", "http://store.example/apk/com.sample.sudoku.apk"));
        // After reset a new manager still knows all three tasks: the paused one and the one still
        // running come back CANCELLED, and the finished one SUCCESS.
        Host.reset();
        m = DownloadManager.getInstance();
        assertEquals(3, m.downloadTaskList.size());
        assertEquals(State.CANCELLED, m.getTask(APP).getState());
        assertEquals(State.CANCELLED, m.getTask("com.sample.sudoku").getState());
        assertEquals(State.SUCCESS, m.getTask("com.sample.radio").getState());
        // Resuming a restored task downloads it to a valid APK.
        m.resumeDownload(m.getTask(APP));
        assertEquals(State.SUCCESS, await(APP).getState());
        assertTrue(DownloadManager.isValidApkFile(Host.app(), m.getTask(APP).getFileSavePath()));
    }

    static PackageState state(String pack, int verCode) {
        ApkInfo info = app(pack, null);
        // Attaching the current task lets getPackageState weigh the download state as well as the
        // installed version.
        info.taskInfo = DownloadManager.getInstance().getTask(pack);
        return AppUtil.getPackageState(Host.app(), info, verCode);
    }

    @Test
    public void failedDownloadsAreCountedAndRetried() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        Host.serverDown();
        try {
            m.addNewDownload(app(APP, "http://store.example/apk/" + APP + ".apk"));
            assertEquals(State.FAILURE, await(APP).getState());
        } finally {
            // finally brings the server back even if the check fails, so later steps and tests
            // find it up.
            Host.server().setAsProxy();
        }
        // This package fails too, even with the server up.
        m.addNewDownload(app("com.sample.none", "http://store.example/apk/com.sample.none.apk"));
        assertEquals(State.FAILURE, await("com.sample.none").getState());
        assertEquals(PackageState.FAIL, state(APP, 9));
        assertNull(notification(9001));
        // The completion notification shows the failure text formatted with the count 1, and no
        // installer is started.
        assertEquals(Host.app().getString(R.string.utils_notify_complete_failed, 1), text(notification(9002)));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        m.resumeDownload(m.getTask(APP));
        assertEquals(State.SUCCESS, await(APP).getState());
        // After a successful retry the same notification shows the plain completion text.
        assertEquals(Host.app().getString(R.string.utils_notify_complete_text), text(notification(9002)));
    }

    @Test
    public void aFileThatIsNoApkIsDroppedWithAToast() throws Exception {
        DownloadManager m = DownloadManager.getInstance();
        // A path of its own: Robolectric keeps what it read from an APK path once.
        ApkInfo row = app("com.sample.png", "http://store.example/img/icon_flash.png");
        DownLoadTaskInfo task = row.taskInfo = m.addNewDownload(row);
        Host.pump(1000);
        // A downloaded file that is not a valid APK removes the task and deletes the file.
        assertNull(m.getTask("com.sample.png"));
        assertFalse(new File(task.getFileSavePath()).exists());
        Button button = new Button(Host.app());
        // showState on a row whose task was dropped offers download again.
        RecomandGridViewAppAdapter.showState(Host.app(), button, row);
        assertEquals(Host.app().getString(R.string.download), button.getText().toString());
        assertEquals(Host.app().getString(R.string.error_download), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        Host.reset();
        // The dropped task is still gone after a reset.
        assertNull(DownloadManager.getInstance().getTask("com.sample.png"));
    }

    @Test
    public void downloadStatesMapToPackageStates() throws Exception {
        // With nothing installed, the package does not exist; version 8 installed needs an update
        // against 9 and counts as installed against 8.
        assertEquals(PackageState.NOEXIST, state(APP, 9));
        install(APP, 8);
        assertEquals(PackageState.NEEDUPDATE, state(APP, 9));
        assertEquals(PackageState.INSTALLED, state(APP, 8));
        DownLoadTaskInfo task = DownloadManager.getInstance().addNewDownload(app(APP, "http://store.example/apk/" + APP + ".apk"));
        // A queued task shows WAITING, while STARTED and LOADING both show as LOADING.
        assertEquals(PackageState.WAITING, state(APP, 9));
        task.setState(State.STARTED);
        assertEquals(PackageState.LOADING, state(APP, 9));
        task.setState(State.LOADING);
        assertEquals(PackageState.LOADING, state(APP, 9));
        await(APP);
        // A finished download shows SUCCESS for the version it holds; an offer of 10 still needs
        // an update, and an offer equal to the installed 8 shows INSTALLED.
        assertEquals(PackageState.SUCCESS, state(APP, 9));
        assertEquals(PackageState.NEEDUPDATE, state(APP, 10));
        assertEquals(PackageState.INSTALLED, state(APP, 8));
        new File(task.getFileSavePath()).delete();
        // With the task present but its file deleted, the state is NOEXIST rather than NEEDUPDATE,
        // even though version 8 is installed.
        assertEquals(PackageState.NOEXIST, state(APP, 9));
    }

    @Test
    public void onlyAppsInstalledFromTheMarketWithAutoStartOnAreLaunched() throws Exception {
        DownLoadTaskInfo task = new DownLoadTaskInfo();
        task.setPackageName(APP);
        task.setFileSavePath(AppUtil.getDownloadDir() + APP + ".apk");
        // With auto start off, installApk still opens the installer, but the added package is not
        // launched and its per-package flag stays false.
        SharedPrefs.getInstance().putBoolean("market_download_auto_start", false);
        AppUtil.installApk(Host.app(), task);
        assertEquals(Intent.ACTION_VIEW, shadowOf(Host.app()).getNextStartedActivity().getAction());
        install(APP, 9);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, APP);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertFalse(SharedPrefs.getInstance().getBoolean(APP));

        // With auto start on, a package that never went through installApk is still not launched.
        SharedPrefs.getInstance().putBoolean("market_download_auto_start", true);
        install("com.sample.radio", 15);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.sample.radio");
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
