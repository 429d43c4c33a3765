/*
 * Hands broadcasts straight to PackageChangeReceiver and PendingIntentReceiver, then checks what
 * follows. The checks cover EventBus events gathered by Events, BaseApplication.dbApkInfos,
 * DownloadManager tasks, started activities and services, and notifications. Each test instance
 * registers its own Events on the default bus in setUp, after Host.reset. The tests clear
 * events.got again right before the step they check, so only that step's events remain.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.UpdateInfo;
import com.syrolia.market.holder.DownloadChangedEvent;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.service.PackageChangeReceiver;
import com.syrolia.market.service.PendingIntentReceiver;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** PackageChangeReceiver and PendingIntentReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /** What the event bus carried, as the app's lists receive it. */
    public static class Events {
        /**
         * Every event received, in arrival order, whatever its type.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * greenrobot EventBus picks an onEvent method by the event's parameter type. A
         * package-name String, a TargetHolder sent on connectivity, and a DownloadChangedEvent
         * each land in their own method.
         */
        public void onEvent(String pack) { got.add(pack); }

        public void onEvent(TargetHolder network) { got.add(network); }

        public void onEvent(DownloadChangedEvent changed) { got.add(changed); }
    }

    Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
        EventBus.getDefault().register(events);
    }

    /**
     * Adds a bare PackageInfo to the shadow package manager, so the package counts as installed.
     */
    private static void install(String pack) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pack;
        shadowOf(Host.app().getPackageManager()).installPackage(pi);
    }

    /**
     * True when BaseApplication.dbApkInfos holds an app with that package name.
     */
    private static boolean listed(String pack) {
        for (ApkInfo a : BaseApplication.dbApkInfos) if (pack.equals(a.getPackName())) return true;
        return false;
    }

    @Test
    public void packageChangesUpdateTheListsAndLaunchTheAppWaitingForIt() throws Exception {
        ComponentName main = new ComponentName("com.sample.jump", "com.sample.jump.Main");
        install("com.sample.jump");
        // Gives the package a MAIN/LAUNCHER activity, so the receiver has something to start once
        // the install is reported.
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        // A true pref stored under the package's own name marks the app as waiting to be opened.
        // The receiver must reset it to false.
        SharedPrefs.getInstance().putBoolean("com.sample.jump", true);
        DownloadManager.getInstance().addNewDownload("http://store.example/apk/com.sample.jump.apk", "Jump", "com.sample.jump", null, "1.0", 1, null, null, 0);
        // Pumps up to 50 times until the download finishes. The started activities, services and
        // events are then cleared, so only the receiver's effects remain.
        for (int i = 0; i < 50 && DownloadManager.getInstance().getTaskCount() > 0; i++) Host.pump(100);
        shadowOf(Host.app()).clearNextStartedActivities();
        shadowOf(Host.app()).clearStartedServices();
        events.got.clear();
        // Robolectric registers only the manifest filter without data, so the package broadcasts are handed over.
        new PackageChangeReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.jump")));
        // After the added broadcast, the package name must be posted, the app must be listed, its
        // task type must be 4, and its launcher activity must be started.
        Host.pump(100);
        assertEquals(Arrays.asList("com.sample.jump"), events.got);
        assertTrue(listed("com.sample.jump"));
        assertEquals(4, DownloadManager.getInstance().findTask("com.sample.jump").getType());
        assertEquals(main, shadowOf(Host.app()).getNextStartedActivity().getComponent());
        assertEquals(false, SharedPrefs.getInstance().getBoolean("com.sample.jump"));

        events.got.clear();
        // Removal posts the same event, drops the app from dbApkInfos and starts a service.
        shadowOf(Host.app().getPackageManager()).removePackage("com.sample.jump");
        new PackageChangeReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sample.jump")));
        Host.pump(100);
        assertEquals(Arrays.asList("com.sample.jump"), events.got);
        assertTrue(!listed("com.sample.jump"));
        assertNotNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void connectivityBackTellsTheListsOnceInFiveSeconds() throws Exception {
        // Resets the private static lastConnectivityTime by reflection, so a broadcast from an
        // earlier test cannot fall inside the five-second window.
        java.lang.reflect.Field last = PackageChangeReceiver.class.getDeclaredField("lastConnectivityTime");
        last.setAccessible(true);
        last.set(null, 0L);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.pump(50);
        assertEquals(1, networkEvents());
        // The second broadcast, 50 later, falls inside the window, so the count of TargetHolder
        // events stays at 1.
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.pump(50);
        assertEquals(1, networkEvents());
    }

    /**
     * Counts only the TargetHolder events, ignoring package names and download changes.
     */
    private int networkEvents() {
        int n = 0;
        for (Object e : events.got) if (e instanceof TargetHolder) n++;
        return n;
    }

    @Test
    public void notificationActionsUpgradeTheMarketOrEveryApp() throws Exception {
        ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        UpdateInfo self = new UpdateInfo();
        self.setPackName("com.syrolia.market");
        self.setAppName("Market");
        self.setDownUrl("http://store.example/apk/com.syrolia.assist.apk");
        // The upgrade notifications' intents (Robolectric delivers no explicit broadcast to a manifest receiver).
        new PendingIntentReceiver().onReceive(Host.app(), new Intent(Host.app(), PendingIntentReceiver.class).putExtra("type", 1).putExtra("updateInfo", self));
        assertNotNull(DownloadManager.getInstance().findTask("com.syrolia.market"));

        // The one-key list is kept only past the time rule (simTime above 1440).
        try (FileWriter w = new FileWriter(Host.app().getFilesDir() + "/simTime.txt")) {
            w.write("14400");
        }
        // Two apps with download URLs make up the upgrade list used by the type 2 action.
        List<ApkInfo> list = new ArrayList<>();
        for (String p : new String[] {"com.sample.jump", "com.sample.chess"}) {
            ApkInfo a = new ApkInfo();
            a.setPackName(p);
            a.setDownUrl("http://store.example/apk/" + p + ".apk");
            list.add(a);
        }
        BaseApplication.setUpgradeList(list);
        ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).notify(9004, new android.app.Notification());
        // Type 2 must queue a task for every app in the list, post a DownloadChangedEvent as the
        // last event, and remove notification 9004.
        new PendingIntentReceiver().onReceive(Host.app(), new Intent(Host.app(), PendingIntentReceiver.class).putExtra("type", 2));
        assertNotNull(DownloadManager.getInstance().findTask("com.sample.jump"));
        assertNotNull(DownloadManager.getInstance().findTask("com.sample.chess"));
        assertTrue(events.got.get(events.got.size() - 1) instanceof DownloadChangedEvent);
        assertNull(nm.getNotification(9004));
    }
}
