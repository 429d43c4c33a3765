/*
 * Checks that ManagerActivity's three rows start their screens and that its four count badges
 * follow the counts. Downloads are added straight to DownloadManager and an upgrade list is
 * written into prefs. A pause and resume then makes the activity read the counts again, and badges
 * renders the four badge views as one string for comparison.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.activity.ManagerActivity;
import com.syrolia.market.activity.UninstallAPPActivity;
import com.syrolia.market.activity.UpgradeAppActivity;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    /** Downloads that fail (no such APK) still count as tasks not done. */
    private static void addDownloads(int n) throws Exception {
        // Each package name takes the current task count as its suffix (none.p0, none.p1 and so
        // on), so no two added tasks share a package.
        for (int i = 0; i < n; i++)
            DownloadManager.getInstance().addNewDownload("http://store.example/apk/none.apk", "none", "none.p" + DownloadManager.getInstance().getTaskCount(), null, "1", 1, "C1", "store", 10);
    }

    /** n apps in the stored upgrade list, kept past the time rule. */
    private static void upgrades(int n) throws Exception {
        // Builds a JSON array of n objects that carry only packName, from up.p0 to up.p(n−1), and
        // stores it under the key as spelled here.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) json.append(i > 0 ? "," : "").append("{\"packName\":\"up.p").append(i).append("\"}");
        SharedPrefs.getInstance().putString("ugrade_list", json.append("]").toString());
        // Writes 14400 to simTime.txt, the value that keeps the stored list in use, and nulls the
        // static upgradeList so an earlier list does not stand in for the new one.
        try (FileWriter w = new FileWriter(new File(Host.app().getFilesDir(), "simTime.txt"))) {
            w.write("14400");
        }
        BaseApplication.upgradeList = null;
    }

    /**
     * Returns the four badge texts in order (download small, download large, update small, update
     * large), with "-" where a badge is hidden, for example "1 - 10 -".
     */
    private static String badges(ManagerActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.downloadCountIcon_small, R.id.downloadCountIcon_large, R.id.update_ctl_tv_icon_small, R.id.update_ctl_tv_icon_large}) {
            TextView t = a.findViewById(id);
            sb.append(t.getVisibility() == View.VISIBLE ? t.getText() : "-").append(' ');
        }
        return sb.toString().trim();
    }

    /** The rows open downloads, upgrades and uninstall; badges follow counts like the manager tab. */
    @Test
    public void rowsOpenTheirScreensAndBadgesFollowTheCounts() throws Exception {
        ActivityController<ManagerActivity> c = Robolectric.buildActivity(ManagerActivity.class).setup();
        ManagerActivity a = c.get();
        // A fresh start has no downloads and no upgrades, so every badge is hidden.
        assertEquals("- - - -", badges(a));

        Class<?>[] screens = {DownLoadTaskActivity.class, UpgradeAppActivity.class, UninstallAPPActivity.class};
        int[] rows = {R.id.rlt_download, R.id.rlt_app_update, R.id.rlt_app_uninstall};
        // Each row click must start its own screen; getNextStartedActivity returns them in click
        // order.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        addDownloads(1);
        upgrades(10);
        c.pause().resume();
        // One download shows 1 on the small download badge, and ten upgrades show 10 on the small
        // update badge.
        assertEquals("1 - 10 -", badges(a));

        addDownloads(9);
        upgrades(11);
        c.pause().resume();
        // Ten downloads in all already move to the large badge showing "…", while upgrades move
        // there only at eleven.
        assertEquals("- … - …", badges(a));
    }
}
