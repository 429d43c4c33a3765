/*
 * Robolectric tests of the market's upgrade check and of the downloads it starts. Each test
 * installs sample packages at set versions through DownloadTest and writes a value into
 * simTime.txt with simTime. It then runs a check, either by launching SplashActivity or through
 * check(), which calls ApkUpgradeControler.loadUpgradeData and polls until
 * BaseApplication.upgradeList is set. Results are read from that list, from the UpgradeAppActivity
 * rows, from the notifications with ids 9004 and 9002, and from DownloadManager tasks, whose end
 * state await gives. Each test starts from DownloadTest.fresh().
 */
package com.syrolia.market;

import static com.syrolia.market.DownloadTest.await;
import static com.syrolia.market.DownloadTest.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.http.HttpHandler.State;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.SplashActivity;
import com.syrolia.market.activity.UpgradeAppActivity;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.entity.UpdateInfo;
import com.syrolia.market.model.ApkUpgradeControler;
import com.syrolia.market.service.PendingIntentReceiver;
import com.syrolia.market.utils.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    static final String CHAT = "com.sample.chatbox", MAIL = "com.sample.mailer", MUSIC = "com.sample.music";

    @Before
    public void setUp() throws Exception {
        DownloadTest.fresh();
    }

    /**
     * Writes minutes as text into simTime.txt in the app's files directory, or deletes that file
     * when minutes is null; in these tests "1440" gives no upgrade for CHAT installed at 300,
     * while "14400" lists it.
     */
    static void simTime(String minutes) throws Exception {
        File f = new File(Host.app().getFilesDir(), "simTime.txt");
        if (minutes == null) {
            f.delete();
            return;
        }
        try (FileWriter w = new FileWriter(f)) {
            w.write(minutes);
        }
    }

    /** Runs an upgrade check and waits for its reply to be stored. */
    static List<ApkInfo> check() {
        // Cleared first so the loop below waits for this check's reply; without it, a list left by
        // an earlier check would end the wait at once.
        BaseApplication.upgradeList = null;
        new ApkUpgradeControler().loadUpgradeData();
        // Polls at most 50 times with Host.pump(100) between tries; if no reply is stored by then,
        // the method returns null.
        for (int i = 0; i < 50 && BaseApplication.upgradeList == null; i++) Host.pump(100);
        return BaseApplication.upgradeList;
    }

    static void fireNotification(int id) throws Exception {
        // Sends the notification's content intent as if it were tapped, then calls Host.pump(200)
        // so the work it starts can run.
        notification(id).contentIntent.send();
        Host.pump(200);
    }

    @Test
    public void startChecksUpgradesListedWithUpdateButtonsAndOneKeyUpgrade() throws Exception {
        DownloadTest.install(CHAT, 300);
        DownloadTest.install(MUSIC, 80);
        DownloadTest.install(MAIL, 41);
        simTime("14400");
        Host.launch(SplashActivity.class, null);
        for (int i = 0; i < 50 && BaseApplication.upgradeList == null; i++) Host.pump(100);
        // Three apps are installed but two upgrades are expected, so one of the three yields no
        // upgrade.
        assertEquals(2, BaseApplication.getUpgradeList().size());
        assertNotNull(notification(9004));

        UpgradeAppActivity a = Host.launch(UpgradeAppActivity.class, null);
        Host.pump(100);
        ListView list = a.findViewById(R.id.upgrade_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Host.texts(list).contains("畅聊"));
        Button update = list.getChildAt(0).findViewById(R.id.btn_down);
        assertEquals(a.getString(R.string.update), update.getText().toString());
        // The row order is not assumed, so the package this button downloads is read back from the
        // adapter's first item.
        update.performClick();
        String first = ((ApkInfo) list.getAdapter().getItem(0)).getPackName();
        assertEquals(State.SUCCESS, await(first).getState());

        // Tapping notification 9004 removes it and downloads the listed upgrades; the task count
        // stays 2 rather than 3, so the package already fetched through the button gets no second
        // task.
        fireNotification(9004);
        assertNull(notification(9004));
        assertEquals(2, DownloadManager.getInstance().downloadTaskList.size());
        assertEquals(State.SUCCESS, await(CHAT).getState());
        assertEquals(State.SUCCESS, await(MUSIC).getState());
    }

    @Test
    public void selfUpgradeNotificationDownloadsTheMarket() throws Exception {
        UpdateInfo self = new UpdateInfo();
        self.setPackName(Host.app().getPackageName());
        self.setAppName("market");
        self.setVerCode(999);
        self.setDownUrl("http://store.example/apk/" + Host.app().getPackageName() + ".apk");
        // The broadcast carries type 1 and an UpdateInfo naming the market's own package; the
        // asserts below check that a task for that package appears with the same URL.
        Intent intent = new Intent(Host.app(), PendingIntentReceiver.class).putExtra("type", 1).putExtra("updateInfo", self);
        Host.app().sendBroadcast(intent);
        Host.pump(100);
        DownLoadTaskInfo task = DownloadManager.getInstance().getTask(Host.app().getPackageName());
        assertEquals(self.getDownUrl(), task.getDownloadUrl());
        // The store stand-in has no build of the market: the download fails and is counted.
        assertEquals(State.FAILURE, await(task.getPackageName()).getState());
        assertEquals(Host.app().getString(R.string.utils_notify_complete_failed, 1), DownloadTest.text(notification(9002)));
    }

    @Test
    public void upgradeListTimeRuleAndNotifyOncePerDay() throws Exception {
        DownloadTest.install(CHAT, 300);
        // No check has run yet in this test, so the list is still null.
        assertNull(BaseApplication.getUpgradeList());
        simTime("1440");
        assertTrue(check().isEmpty());
        assertNull(notification(9004));
        simTime(null);
        // After Host.reset with no simTime file, the stored list reads back as empty, not null.
        Host.reset();
        assertTrue(BaseApplication.getUpgradeList().isEmpty());
        simTime("14400");
        Host.reset();
        // With simTime at 14400, the stored list already names CHAT before check() is called.
        assertEquals(CHAT, BaseApplication.getUpgradeList().get(0).getPackName());
        assertEquals(1, check().size());
        assertNotNull(notification(9004));

        ((android.app.NotificationManager) Host.app().getSystemService("notification")).cancelAll();
        // Notification 9004 was cancelled above, yet a repeated check that finds the same upgrade
        // posts no new one.
        assertEquals(1, check().size());
        assertNull(notification(9004));
    }

    @Test
    public void emptyAndFailedChecks() throws Exception {
        DownloadTest.install(MAIL, 41);
        simTime("14400");
        assertTrue(check().isEmpty());
        assertNull(notification(9004));
        DownloadTest.install(CHAT, 300);
        BaseApplication.dbApkInfos = null;
        Host.serverDown();
        try {
            // The check is run directly while the server is down; after it fails, the list reads
            // back as empty, not null.
            new ApkUpgradeControler().loadUpgradeData();
            Host.pump(1500);
        } finally {
            // Restored in finally so that even a throwing call leaves the server reachable for the
            // check below and for later tests.
            Host.server().setAsProxy();
        }
        assertTrue(BaseApplication.getUpgradeList().isEmpty());
        // With the server back, the same installs give one upgrade, since MAIL alone gave none
        // above.
        assertEquals(1, check().size());
    }
}
