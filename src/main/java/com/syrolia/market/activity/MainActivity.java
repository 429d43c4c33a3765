/*
 * Hosts the market's four main tabs in a ViewPager and keeps the pager, the tab labels and the
 * download badge in step. initViews reads the launch extras to send a statistic and refreshes the
 * boot ad if it is due. It then builds the four fragments in a fixed order: 0 classic, 1 sort, 2
 * discovery, 3 manager. Tab clicks and new intents go through switchTab to the pager, and the
 * pager's page-change listener is the only code that updates currentTab and restyles the labels.
 * The handler, passed to DownloadManager by updateTaskBadge, drives the badge, which stays hidden
 * while the manager tab is selected.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ZXFragmentPagerAdapter;
import com.syrolia.market.fragment.ClassicFragment;
import com.syrolia.market.fragment.DiscoveryFragment;
import com.syrolia.market.fragment.ManagerFragment;
import com.syrolia.market.fragment.SortFragment;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.service.DownloadService;
import com.syrolia.market.utils.AppCleaner;
import com.syrolia.market.utils.ClickBinder;
import com.syrolia.market.utils.DebouncedScheduler;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.RecommendInstallLoader;
import com.syrolia.market.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主界面--自定义标签显示界面切换
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    public final static String TAG = MainActivity.class.getSimpleName();
    public final static String LOG_TAG = MainActivity.class.getSimpleName();
    ClassicFragment classicFragment;
    DiscoveryFragment discoveryFragment;
    SortFragment sortFragment;
    ManagerFragment managerFragment;
    DownloadManager downloadManager;
    int currentTab = 0;// 0:精品，1：分类，2：发现，3管理
    View taskBadge;
    TextView classicLabel;
    TextView sortLabel;
    TextView discoveryLabel;
    TextView managerLabel;
    /**
     * onBackPressed exits only when schedule() returns true; any other press shows a toast
     * instead.
     */
    private DebouncedScheduler exitHelper;
    private ViewPager viewPager;
    private View tabClassic;
    private View tabSort;
    private View tabDiscovery;
    private View tabManager;

    /**
     * These extras are read only when the launch intent's type extra is "3".
     */
    private String pkgName = null;
    private String classCode = null;
    private String title = null;
    private String whichPlace;
    private String type = "0";
    private int notifyId = 0;
    /**
     * Static flag set true in initViews and set false only on the exit path of onBackPressed.
     */
    public static boolean isRunning;

    @Override
    public final int getLayoutId() {
        return R.layout.act_main;
    }


    @Override
    public final void initViews() {
        try {
            // getStringExtra returns null when there is no type extra, so type is then null rather
            // than "0". An exception while reading the extras resets type to "0".
            type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("3")) {
                    pkgName = getIntent().getStringExtra("pkgName");
                    classCode = getIntent().getStringExtra("classCode");
                    title = getIntent().getStringExtra("title");
                    notifyId = getIntent().getIntExtra("notifyid", 0);
                    whichPlace = getIntent().getStringExtra("whichPlace");
                    // The statistic is sent only when both title and whichPlace are non-empty;
                    // otherwise nothing is sent.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(whichPlace))
                        if (TextUtils.isEmpty(pkgName)) {
                            HttpHelper.sendStatistics(null, title, title, whichPlace, 3, classCode, 0);
                        } else {
                            HttpHelper.sendStatistics(null, title, pkgName, whichPlace, 3, classCode, 0);
                        }
                }
            }
        } catch (Exception e) {
            type = "0";
        }
        // Each time the main screen is built, this flag is reset to false.
        SharedPrefs.getInstance().putBoolean("is_splash_get_into_detail", false);
        File adspace = new File(MarketSettings.adFileBase + "0.jpg");
        // The ad is refetched when more than 24 hours have passed since the stored fetch stamp, or
        // when the ad file is missing and the light switch string is "1". A missing stamp reads as
        // 0, so the first run always fetches. Example: stamp at 10:00 and now 11:00 the next day
        // gives 25 h, which is more than 24 h, so it fetches.
        if ((System.currentTimeMillis()) > SharedPrefs.getInstance().preferences.getLong("splash_ad_is_time_to_get", 0) + 24 * 3600000
                || (!adspace.exists() && BaseApplication.getAppContext().getString(R.string.store_light_switch).equals("1"))) {
            DownloadService.loadAdFromUrl("http://appstore.example/appmarket/GetBootPage");
            // The stamp is written as soon as the load starts. A load that does not produce the
            // file is retried within 24 hours only through the missing-file branch.
            SharedPrefs.getInstance().putLong("splash_ad_is_time_to_get", System.currentTimeMillis());
        }

        isRunning = true;
        exitHelper = new DebouncedScheduler();
        taskBadge = findViewById(R.id.downloadBadge);
        classicLabel = (TextView) findViewById(R.id.classicLabel);
        sortLabel = (TextView) findViewById(R.id.sortLabel);
        discoveryLabel = (TextView) findViewById(R.id.discoveryLabel);
        managerLabel = (TextView) findViewById(R.id.managerLabel);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabClassic = findViewById(R.id.tab_classic_indi);
        tabSort = findViewById(R.id.tab_sort_indi);
        tabDiscovery = findViewById(R.id.tab_discovery_indi);
        tabManager = findViewById(R.id.tab_manager_indi);
        classicFragment = new ClassicFragment();
        discoveryFragment = new DiscoveryFragment();
        sortFragment = new SortFragment();
        managerFragment = new ManagerFragment();
        // A limit of 3 with four pages keeps every tab's fragment alive, whichever page is
        // current.
        viewPager.setOffscreenPageLimit(3);
        // The adapter is created with this list while it is still empty. The fragments are added
        // afterwards, and notifyDataSetChanged tells the pager to read the count again.
        List<Fragment> fragments = new ArrayList<Fragment>();

        // 创建FragmentPagerAdapter对象
        ZXFragmentPagerAdapter fragmentPagerAdapter = new ZXFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // 设置ViewPager的适配器
        viewPager.setAdapter(fragmentPagerAdapter);
        // 添加碎片
        fragments.add(classicFragment);
        // The order of the adds, not the order the fragments were created, sets the page indices
        // that onClick and onPageSelected rely on.
        fragments.add(sortFragment);
        fragments.add(discoveryFragment);
        fragments.add(managerFragment);
        // 通知数据集变化
        fragmentPagerAdapter.notifyDataSetChanged();

        ClickBinder.bind(this, tabClassic, tabSort, tabDiscovery, tabManager);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // 延时两秒加载应用推荐信息
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MarketSettings.getInstance().isFirstRun()) {
                    new RecommendInstallLoader().load(MainActivity.this);
                }
            }
        }, 2000L);
        // Sets the initial badge state and, unless currentTab is 3, hands the handler to
        // DownloadManager.
        updateTaskBadge();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing main_tab extra selects tab 0. switchTab does nothing when the requested
            // tab is already current.
            final int tabIndex = intent.getIntExtra("main_tab", 0);
            switchTab(tabIndex);
        }
    }

    /**
     * Receives the messages that reach it through DownloadManager. What 11 shows the badge, and
     * what 12 and 13 recompute it from the task count.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 11:
                    // The badge is never shown while the manager tab is current; onPageSelected
                    // hides it when that tab is entered.
                    if (currentTab != 3) {
                        taskBadge.setVisibility(View.VISIBLE);
                    }
                    break;
                case 12:
                    updateTaskBadge();
                    break;
                case 13:
                    updateTaskBadge();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新列表view上角标
     */
    protected final void updateTaskBadge() {
        // On the manager tab the method returns without touching the badge or re-registering the
        // handler.
        if (currentTab != 3) {
            downloadManager = DownloadManager.getInstance();
            // Registers the handler on every call, so DownloadManager always holds this activity's
            // handler after a badge refresh.
            downloadManager.setHandler(handler);
            // Example: 2 tasks makes the badge visible; 0 tasks removes it from layout with GONE.
            if (downloadManager.getTaskCount() != 0) {
                taskBadge.setVisibility(View.VISIBLE);
            } else {
                taskBadge.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Each indicator id maps to its page index in the fragment list.
        if (id == R.id.tab_manager_indi) {
            switchTab(3);
        } else if (id == R.id.tab_classic_indi) {
            switchTab(0);
        } else if (id == R.id.tab_sort_indi) {
            switchTab(1);
        } else if (id == R.id.tab_discovery_indi) {
            switchTab(2);
        }
    }

    /**
     * page的监听器
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(final int position) {
            // currentTab is set before the labels are restyled. switchTab compares against this
            // value, so a tab counts as current only once the pager reports it.
            currentTab = position;
            switch (position) {
                case 0:
                    classicLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_selected);
                    sortLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    discoveryLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    managerLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    break;
                case 1:
                    sortLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_selected);
                    classicLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    discoveryLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    managerLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    break;
                case 2:
                    discoveryLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_selected);
                    classicLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    sortLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    managerLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    break;
                case 3:
                    // Entering the manager tab hides the badge; leaving it does not bring the
                    // badge back until the next handler message or updateTaskBadge call.
                    taskBadge.setVisibility(View.GONE);
                    discoveryLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    classicLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    sortLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_normal);
                    managerLabel.setTextAppearance(MainActivity.this, R.style.main_icontext_selected);
                    break;

                default:
                    break;
            }
        }

        @Override
        public final void onPageScrollStateChanged(final int state) {
        }
    };

    /**
     * 退出主界面
     */
    @Override
    public void onBackPressed() {
        // When schedule() returns false, the press only shows the toast and the activity stays
        // open.
        if (this.exitHelper.schedule()) {
            // The cleanup after super.onBackPressed clears the classic fragment, the stored
            // upgrade list, the exit time and AppCleaner; this happens only on this exit path. An
            // exception from AppCleaner.shutdown is ignored here.
            super.onBackPressed();
            classicFragment.release();
            SharedPrefs.getInstance().putString("ugrade_list", null);
            SharedPrefs.getInstance().putLong("lasttime_exit", System.currentTimeMillis());
            AppCleaner.clear();
            try {
                AppCleaner.shutdown();
            } catch (Exception e) {
            }
            isRunning = false;
        } else {
            Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
        }
    }

    private void switchTab(final int index) {
        // setCurrentItem leads to onPageSelected, which then updates currentTab and the labels.
        if (index != this.currentTab) {
            viewPager.setCurrentItem(index);
        }
    }


    /**
     * Returns the last page reported by onPageSelected, or 0 before any page is selected.
     */
    public final int getCurrentTab() {
        return currentTab;
    }


    @Override
    protected void onDestroy() {
        // Drops the handler from DownloadManager, the pending recommendation runnable and badge
        // messages so they cannot touch views after destroy.
        DownloadManager.getInstance().removeHandler(handler);
        handler.removeCallbacksAndMessages(null);
        // AppCleaner is also cleared and shut down on every destroy, not only after a back-press
        // exit.
        AppCleaner.clear();
        AppCleaner.shutdown();
        super.onDestroy();
        System.gc();
    }

}
