/*
 * Builds the manager page: rows that open the download, upgrade, uninstall, feedback and search
 * screens, count badges for downloads and upgrades, and one native ad. initView looks up the
 * views, binds the clicks, and then replays setUserVisibleHint if the page is already visible.
 * That visible call is what loads the ad and refreshes the badges, and onResume refreshes the
 * badges again. The loader reports back through onAdLoadSuccess or onAdLoadFailed, which fill or
 * hide adContainer. The ad stored there is what the ad branch of onClick reports clicks to. Badge
 * counts come from the shared DownloadManager instance and the application's upgrade list.
 */
package com.syrolia.market.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeActionListener;
import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoader;
import com.ak.android.engine.nav.NativeDataListener;
import com.ak.android.shell.AKAD;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.activity.FeedBackActivity;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.activity.UninstallAPPActivity;
import com.syrolia.market.activity.UpgradeAppActivity;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.ClickBinder;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.StatisticsUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**Fragment
 * 管理列表
 */
public class ManagerFragment extends BaseFragment implements OnClickListener, NativeActionListener, NativeDataListener {
	private View downloadView;
	private View upgradeView;
	private View uninstallView;
	private View detailView;
	private View feedbackView;

	private TextView downloadBadgeMany;
	private TextView downloadBadge;
	private TextView upgradeBadgeMany;
	private TextView upgradeBadge;
	/**
	 * Set only in initView; setUserVisibleHint uses it being non-null as the sign that the views
	 * have been looked up.
	 */
	DownloadManager taskManager;
	private RelativeLayout adContainer;
	/**
	 * First ad from the last successful load; it stays null until a load succeeds.
	 */
	private NativeAd nativeAd;
	private TextView searchView;
	/**
	 * Replaced by a new loader on every visible call.
	 */
	private NativeAdLoader adLoader;

	/**
	 * Badges are refreshed here as well as in onResume, because switching pager tabs reports
	 * visibility without resuming the fragment. A page shown before its view exists does this
	 * when initView has run.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && taskManager != null) {
			// Slot id and a requested size of 360 by 120 are passed to the loader below, which is
			// asked for one ad.
			String adId = "AD_SLOT_ID_MARKET";
			int width = 360;
			int height = 120;
			// The desktop host app uses its own ad slot
			if("com.shyz.desktop".equalsIgnoreCase(AppUtil.getPackageName())){
				adId = "AD_SLOT_ID_DESKTOP";
			}
			
			// This fragment is passed as the listener, so results arrive in onAdLoadSuccess or
			// onAdLoadFailed.
			adLoader = AKAD.initNativeAdLoader(BaseApplication.getAppContext(), adId, width, height, this);
			adLoader.loadAds(1);
			refreshBadges();
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main_pager_four;
	}

	@Override
	public final void initView() {
		// Must be assigned before the setUserVisibleHint replay at the end of this method, because
		// that call checks it.
		taskManager = DownloadManager.getInstance();
		adContainer = findView(R.id.ad_container);
		downloadView = findView(R.id.download_manager_rl);
		searchView = findView(R.id.search_box_fgeament_tv);
		upgradeView = findView(R.id.upgrade_manager_rl);
		uninstallView = findView(R.id.uninstall_manager_rl);
		downloadBadgeMany = findView(R.id.download_manager_apk_number);
		detailView = findView(R.id.app_des_ll);
		feedbackView = findView(R.id.feedback_ll);
		upgradeBadgeMany = findView(R.id.upgrade_manager_apk_number);
		downloadBadge = findView(R.id.download_manager_badge_s);
		upgradeBadge = findView(R.id.upgrade_manager_badge_s);
		// One listener, this fragment, serves all seven views; onClick tells them apart by id.
		ClickBinder.bindClick(this, downloadView, uninstallView, upgradeView, detailView, feedbackView, searchView, adContainer);
		// Badge text scales with the screen's short side: with a short side of 1080, the Many
		// badges get (int)(1080 * 0.022) = 23 and the number badges get (int)(1080 * 0.055) = 59.
		ClickBinder.setTextSize(downloadBadgeMany, (int) (BaseApplication.screenShortSide * 0.022f));
		ClickBinder.setTextSize(upgradeBadgeMany, (int) (BaseApplication.screenShortSide * 0.022f));

		ClickBinder.setTextSize(downloadBadge, (int) (BaseApplication.screenShortSide * 0.055f));
		ClickBinder.setTextSize(upgradeBadge, (int) (BaseApplication.screenShortSide * 0.055f));
		// The hot keyword is shown after a prefix string, and the box is cleared when none is
		// stored.
		String keyword = MarketSettings.getInstance().getHotKey();
		if (!TextUtils.isEmpty(keyword)) {
			searchView.setText(getString(R.string.hot_keyword) + keyword);
		} else {
			searchView.setText("");
		}
		// An earlier visible call made before initView ran was skipped by the taskManager check,
		// so it is replayed here.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onResume() {
		refreshBadges();
		super.onResume();
	}

	/**
	 * For each count, chooses which of its two badge views to show and sets the number where one
	 * is shown.
	 */
	private void refreshBadges() {
		int downloadTaskCount = taskManager.getTaskCount();
		// Downloads: 0 hides both badges, 1 to 9 shows the number badge (for example 3 shows "3"),
		// and 10 or more shows only the Many badge.
		if (downloadTaskCount == 0) {
			downloadBadgeMany.setVisibility(View.GONE);
			downloadBadge.setVisibility(View.GONE);
		} else {
			if (downloadTaskCount >= 10) {
				downloadBadgeMany.setVisibility(View.VISIBLE);
				downloadBadge.setVisibility(View.GONE);
			} else {
				downloadBadge.setVisibility(View.VISIBLE);
				downloadBadgeMany.setVisibility(View.GONE);
				downloadBadge.setText("" + downloadTaskCount);
			}
		}
		// Upgrades: a null or empty list hides both badges, 1 to 10 shows the number badge (10
		// shows "10"), and 11 or more shows only the Many badge.
		if (BaseApplication.getUpgradeList() == null || BaseApplication.getUpgradeList().size() == 0) {
			upgradeBadgeMany.setVisibility(View.GONE);
			upgradeBadge.setVisibility(View.GONE);
		} else {
			if (BaseApplication.getUpgradeList().size() <= 10) {
				upgradeBadge.setVisibility(View.VISIBLE);
				upgradeBadgeMany.setVisibility(View.GONE);
				upgradeBadge.setText("" + BaseApplication.getUpgradeList().size());
			} else {
				upgradeBadge.setVisibility(View.GONE);
				upgradeBadgeMany.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each branch opens the screen for the tapped row, and some also record a statistics
		// event; unknown ids do nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.download_manager_rl:
			intent = new Intent(getActivity(), DownLoadTaskActivity.class);
			startActivity(intent);
			StatisticsUtil.onEvent(getActivity(), "Manager_download");
			break;
		case R.id.ad_container:
			// The click is passed to the ad stored by onAdLoadSuccess, with a listener whose
			// callbacks are all empty.
			StatisticsUtil.onEvent(getActivity(),"ad_marketmine");
			nativeAd.onAdClick(getActivity(), v, new NativeActionListener(){
			
				@Override
				public void onLandingPageInnerOpen() {
				}
				
				@Override
				public void onLandingPageExit() {
				}
				
				@Override
				public void onLandingPageSystemOpen() {
				}
				
				@Override
				public void onAlertShow() {
				}
				
				@Override
				public void onAlertPositiveClicked() {
				}
				
				@Override
				public void onAlertNegativeClicked() {
				}
				
				@Override
				public void onAlertDismiss() {
				}
			});
			break;
		case R.id.uninstall_manager_rl:
			intent = new Intent(getActivity(), UninstallAPPActivity.class);
			startActivity(intent);
			StatisticsUtil.onEvent(getActivity(), "Mananger_Delete");
			break;

		case R.id.upgrade_manager_rl:
			intent = new Intent(getActivity(), UpgradeAppActivity.class);
			startActivity(intent);
			StatisticsUtil.onEvent(getActivity(), "Manager_shenji");
			break;
		case R.id.app_des_ll:
			// If the helper package is installed, an implicit action intent is sent to it and any
			// exception from starting it is ignored; otherwise AppDetailActivity opens with a
			// details URL in the apk_detail extra.
			boolean isAppInstalled = AppUtil.isPackageInstalled(AppUtil.getAppContext(), "com.shyz.steward");
			if (isAppInstalled) {
				try {
					Intent agentIntent = new Intent("com.agg.start");
					startActivity(agentIntent);
				} catch (Exception e) {
				}
			} else {
				intent = new Intent(getActivity(), AppDetailActivity.class);
				intent.putExtra("apk_detail", "http://appstore.example/appmarket/GetApkDetails?package=com.syrolia.assist&token=YOUR_TOKEN&which=menu");
				getActivity().startActivity(intent);
			}
			break;
		case R.id.feedback_ll:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.search_box_fgeament_tv:
			Intent searchIntent = new Intent(getActivity(), HotSearchActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}

	@Override
	public void onAdLoadFailed(int errorCode, String errorMessage) {
		// The ad area stays hidden until a later load succeeds.
		adContainer.setVisibility(View.GONE);
	}

	@Override
	public void onAdLoadSuccess(ArrayList<NativeAd> adList) {
		// Only the first ad is used; a null or empty list leaves the container and nativeAd as
		// they were.
		if (adList != null && adList.size() > 0) {
			StatisticsUtil.onEvent(getActivity(), "recivead_mine");
			nativeAd = adList.get(0);
			JSONObject adData= nativeAd.getContent();
			// The image comes from the contentimg field, and optString yields an empty string if
			// that field is absent; the default icon is the placeholder, and the impression is
			// reported after the container is shown.
			BitmapHelper.display(adContainer, adData.optString("contentimg"),
					R.drawable.default_icon);	
			adContainer.setVisibility(View.VISIBLE);
			nativeAd.onAdShowed(adContainer);	
		}
	}

	@Override
	public void onAlertDismiss() {
	}

	@Override
	public void onAlertNegativeClicked() {
	}

	@Override
	public void onAlertPositiveClicked() {
	}

	@Override
	public void onAlertShow() {
	}

	@Override
	public void onLandingPageExit() {
	}

	@Override
	public void onLandingPageInnerOpen() {
	}

	@Override
	public void onLandingPageSystemOpen() {
	}
}
