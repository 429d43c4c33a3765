/*
 * Shows the software manager screen with three entries: downloads, app updates and uninstall. Each
 * entry opens its own activity and records a named statistics event. init binds the views, the
 * click handling and the badge sizes. onResume then refreshes two pairs of count badges, a large
 * one without a number and a small one with the count. The download task count comes from
 * DownloadManager, and the upgrade count comes from BaseApplication's upgrade list.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.utils.ClickBinder;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;

/**
 * Description: 软件管理界面--下载、更新、卸载入口
 */
public class ManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ManagerActivity.class.getCanonicalName();
    private View downloadEntry;
    private View appUpdateEntry;
    private View uninstallEntry;
    private TextView downloadBadgeLarge;
    private TextView downloadBadgeSmall;
    private TextView upgradeBadgeLarge;
    private TextView upgradeBadgeSmall;

    /**
     * Fetched once in init, before onResume first reads the task count from it.
     */
    DownloadManager downloadManager;

    @Override
    public final int getLayoutId() {
        return R.layout.act_manager;
    }

    @Override
    public final void init() {
        initTitle(R.string.soft_manager);
        downloadManager = DownloadManager.getInstance();
        downloadEntry = findViewById(R.id.rlt_download);
        appUpdateEntry = findViewById(R.id.rlt_app_update);
        uninstallEntry = findViewById(R.id.rlt_app_uninstall);
        downloadBadgeLarge = (TextView) findViewById(R.id.downloadCountIcon_large);
        upgradeBadgeLarge = (TextView) findViewById(R.id.update_ctl_tv_icon_large);
        downloadBadgeSmall = (TextView) findViewById(R.id.downloadCountIcon_small);
        upgradeBadgeSmall = (TextView) findViewById(R.id.update_ctl_tv_icon_small);

        ClickBinder.bind(this, downloadEntry, uninstallEntry, appUpdateEntry);
        // Each size is a fraction of the screen's short side, cut to an int. Example: a short side
        // of 1080 gives 23 for the large badges (0.022) and 59 for the small ones (0.055).
        ClickBinder.adjustSize(downloadBadgeLarge,(int) (BaseApplication.screenShortSide * 0.022f));
        ClickBinder.adjustSize(upgradeBadgeLarge, (int)(BaseApplication.screenShortSide * 0.022f));
        ClickBinder.adjustSize(downloadBadgeSmall, (int) (BaseApplication.screenShortSide * 0.055f));
        ClickBinder.adjustSize(upgradeBadgeSmall, (int)(BaseApplication.screenShortSide * 0.055f));

    }

    @Override
    protected void onResume() {

        // The download badges are chosen by count: 0 hides both; 1 to 9 shows the small badge with
        // the number; 10 or more shows only the large badge, with no number set.
        int cnt = downloadManager.getTaskCount();
        if (cnt == 0) {
            downloadBadgeLarge.setVisibility(View.GONE);
            downloadBadgeSmall.setVisibility(View.GONE);
        } else if (cnt >= 10) {
            downloadBadgeLarge.setVisibility(View.VISIBLE);
            downloadBadgeSmall.setVisibility(View.GONE);
        } else {
            downloadBadgeSmall.setVisibility(View.VISIBLE);
            downloadBadgeLarge.setVisibility(View.GONE);
            downloadBadgeSmall.setText(cnt + "");
        }

        // The upgrade badges show the upgrade list size. A null or empty list hides both.
        if (BaseApplication.getUpgradeList() != null) {
            int upcnt = BaseApplication.getUpgradeList().size();
            if (upcnt != 0) {
                // The upgrade cutoff differs from the download one. Up to 10 upgrades uses the
                // small numbered badge, so 10 shows "10", while 10 downloads shows the large
                // badge.
                if (upcnt <= 10) {
                    upgradeBadgeSmall.setVisibility(View.VISIBLE);
                    upgradeBadgeLarge.setVisibility(View.GONE);
                    upgradeBadgeSmall.setText(upcnt + "");
                } else {
                    upgradeBadgeSmall.setVisibility(View.GONE);
                    upgradeBadgeLarge.setVisibility(View.VISIBLE);
                }
            } else {
                upgradeBadgeLarge.setVisibility(View.GONE);
                upgradeBadgeSmall.setVisibility(View.GONE);
            }
        } else {
            upgradeBadgeLarge.setVisibility(View.GONE);
            upgradeBadgeSmall.setVisibility(View.GONE);
        }
        // super.onResume is called only after every badge has been refreshed.
        super.onResume();
    }

    /**
     * 点击事件处理
     *
     * 1)下载页面 2)应用更新管理界面 3)应用卸载界面
     */
    @Override
    public void onClick(View v) {
        // Each branch opens its screen and then logs its own event name. The event names are
        // passed to StatisticsUtil exactly as written.
        final int id = v.getId();
        if (id == R.id.rlt_download) {
            startActivity(new Intent(this, DownLoadTaskActivity.class));
            StatisticsUtil.onEvent(this, "Manager_download");
            LogUtil.d("STATISTICS", "className:" + TAG
                    + " methodName:onClick describe: umeng statistic about rlt_download");
        } else if (id == R.id.rlt_app_uninstall) {
            // App uninstall
            startActivity(new Intent(this, UninstallAPPActivity.class));
            StatisticsUtil.onEvent(this, "Mananger_Delete");
            LogUtil.d("STATISTICS", "className:" + TAG
                    + " methodName:onClick describe: umeng statistic about rlt_app_uninstall");
        } else if (id == R.id.rlt_app_update) {
            startActivity(new Intent(this, UpgradeAppActivity.class));
            StatisticsUtil.onEvent(this, "Manager_shenji");
            LogUtil.d("STATISTICS", "className:" + TAG
                    + " methodName:onClick describe: umeng statistic about rlt_app_update");

        }
    }
}
