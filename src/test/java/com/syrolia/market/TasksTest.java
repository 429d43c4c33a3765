/*
 * Exercises DownLoadTaskActivity's in-progress list (doing_listview) and finished list
 * (conet_list) with real downloads that DownloadManager fetches from the test server. setUp calls
 * DownloadTest.fresh() before each test. download() adds a task and blocks in DownloadTest.await
 * until the task ends, failing unless it ends in SUCCESS. button() scrolls a list to a row and
 * pumps the looper so the row's view exists before one of its buttons is read. rows() counts
 * adapter items rather than visible views.
 */
package com.syrolia.market;

import static com.syrolia.market.DownloadTest.app;
import static com.syrolia.market.DownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler.State;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Package names whose APKs are fetched from /apk/<package>.apk on the test server.
     */
    static final String A = "com.sample.flashlight", B = "com.sample.radio", C = "com.sample.sudoku";

    @Before
    public void setUp() throws Exception {
        DownloadTest.fresh();
    }

    static void download(String pack) throws Exception {
        DownloadManager.getInstance().addNewDownload(app(pack, "http://store.example/apk/" + pack + ".apk"));
        assertEquals(State.SUCCESS, await(pack).getState());
    }

    /**
     * setSelection brings the row into view. The ListView keeps views only for visible rows, so
     * the child index is the row minus the first visible position.
     */
    static Button button(DownLoadTaskActivity a, int list, int row, int id) {
        ListView lv = a.findViewById(list);
        lv.setSelection(row);
        Host.pump(100);
        return lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(id);
    }

    static int rows(DownLoadTaskActivity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void doingTabPausesAndResumesThenDoneTabInstallsAndClears() throws Exception {
        download(B);
        DownloadManager m = DownloadManager.getInstance();
        // B is finished; A is added and then paused. Once the pause has settled, A's length and
        // progress are set to 4096 and 2048 so its row shows half done.
        DownLoadTaskInfo paused = m.addNewDownload(app(A, "http://store.example/apk/" + A + ".apk"));
        m.pauseTask(paused);
        Host.pump(300);
        paused.setFileLength(4096); // as a download stopped half way leaves it
        paused.setProgress(2048);
        DownLoadTaskActivity a = Host.launch(DownLoadTaskActivity.class, null);
        assertEquals(1, rows(a, R.id.doing_listview));
        assertEquals(1, rows(a, R.id.conet_list));
        Button pause = button(a, R.id.doing_listview, 0, R.id.btn_downloading);
        View row = ((ListView) a.findViewById(R.id.doing_listview)).getChildAt(0);
        // 2048 of 4096 is 50 percent. The sizes are in decimal kilobytes: 2048 bytes shows as 2.05
        // kB and 4096 as 4.10 kB.
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.pb_downloading)).getProgress());
        assertEquals("2.05 kB/4.10 kB", ((TextView) row.findViewById(R.id.tv_downloading_progress)).getText().toString());
        // A paused task's button reads "resume"; clicking it resumes the download and flips the
        // label to "pause".
        assertEquals(a.getString(R.string.downloading_resume), pause.getText().toString());
        pause.performClick();
        assertEquals(a.getString(R.string.downloading_pause), pause.getText().toString());
        assertEquals(State.SUCCESS, await(A).getState());
        Host.pump(200);
        // Once A finishes, it moves from the doing list to the done list, giving 0 rows and 2
        // rows.
        assertEquals(0, rows(a, R.id.doing_listview));
        assertEquals(2, rows(a, R.id.conet_list));
        // Drops earlier intents, so the next one read is the installer's.
        shadowOf(Host.app()).clearNextStartedActivities();

        Button install = button(a, R.id.conet_list, 0, R.id.btn_open);
        // A is not installed, so its done-row button reads "update" and starts ACTION_VIEW on the
        // downloaded APK file.
        assertEquals(a.getString(R.string.update), install.getText().toString());
        install.performClick();
        Intent installer = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getData().getPath().endsWith(A + ".apk"));

        // Clear-all asks for confirmation in a dialog. Confirming empties the done list, hides the
        // clear button and empties the manager's task list.
        a.findViewById(R.id.clear_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.remove_all_download_record),
                ((TextView) dialog.findViewById(R.id.confirm_content)).getText().toString());
        dialog.findViewById(R.id.confirmbtn_confirm).performClick();
        Host.pump(200);
        assertEquals(0, rows(a, R.id.conet_list));
        assertEquals(View.GONE, a.findViewById(R.id.clear_btn).getVisibility());
        assertTrue(DownloadManager.getInstance().downloadTaskList.isEmpty());
        DownloadTest.fresh();
        assertTrue(DownloadManager.getInstance().downloadTaskList.isEmpty());
    }

    @Test
    public void doneTabOffersInstallOpenOrTheOriginalPackage() throws Exception {
        download(A);
        download(B);
        download(C);
        String self = Host.app().getPackageName();
        // Adds a task for the market's own package with version code 1, downloaded from C's APK
        // URL.
        ApkInfo old = app(self, "http://store.example/apk/" + C + ".apk");
        old.setVerCode(1);
        DownloadManager.getInstance().addNewDownload(old);
        await(self);
        // Installs B at version 9. The upgrade list then offers C at version 12, newer than C's
        // download.
        DownloadTest.install(B, 9);
        try (FileWriter w = new FileWriter(new File(Host.app().getFilesDir(), "simTime.txt"))) {
            w.write("14400");
        }
        ApkInfo newer = app(C, "http://store.example/apk/" + C + ".apk");
        newer.setVerCode(12);
        BaseApplication.setUpgradeList(Collections.singletonList(newer));
        DownLoadTaskActivity a = Host.launch(DownLoadTaskActivity.class, null);
        shadowOf(Host.app()).clearNextStartedActivities();
        String[] texts = new String[4];
        // Reads the four done-row labels in task order: A, B, C, then the market's own package.
        for (int i = 0; i < 4; i++) texts[i] = button(a, R.id.conet_list, i, R.id.btn_open).getText().toString();
        // Rows in the order of the tasks: A not installed, B installed at its version, C older than the upgrade.
        assertEquals(a.getString(R.string.update), texts[0]);
        assertEquals(a.getString(R.string.open), texts[1]);
        assertEquals(a.getString(R.string.original_package), texts[2]);
        // The market's own package at its installed version opens it.
        assertEquals(a.getString(R.string.open), texts[3]);
        button(a, R.id.conet_list, 3, R.id.btn_open).performClick();
        assertEquals(self, shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());

        button(a, R.id.conet_list, 1, R.id.btn_open).performClick();
        // Opening B starts its B.Main activity and leaves B's task with type 3.
        assertEquals(B + ".Main", shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, DownloadManager.getInstance().getTask(B).getType());

        // Clicking C's "original package" button downloads it again. The row moves to the doing
        // list (1 row) and the done list drops from 4 rows to 3 until the new download succeeds.
        button(a, R.id.conet_list, 2, R.id.btn_open).performClick();
        assertEquals(1, rows(a, R.id.doing_listview));
        assertEquals(3, rows(a, R.id.conet_list));
        assertEquals(State.SUCCESS, await(C).getState());
    }
}
