/*
 * Shows one app's details. initViews works out the detail url from the intent extras and asks
 * AppDetailControler to load it. The public show and fail methods then update the screen with the
 * detail or comment results. showDetail fills the header, builds the ApkInfo that the download
 * button works on and, once both tab fragments have views, passes the data to the introduction tab
 * and requests the first comments. EventBus events carrying a package name keep the button and
 * related items in step with downloads and installs.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.adapter.RecomandGridViewAppAdapter;
import com.syrolia.market.adapter.ZXFragmentPagerAdapter;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.AppDetailInfo;
import com.syrolia.market.entity.AppDetalData;
import com.syrolia.market.entity.AppInfo;
import com.syrolia.market.entity.CommentData;
import com.syrolia.market.fragment.AppCommentFragment;
import com.syrolia.market.fragment.AppIntroduceFragment;
import com.syrolia.market.model.AppDetailControler;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.SharedPrefs;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.LoadmoreListView;
import com.syrolia.market.view.TabSwitchPagerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情：the app's header, an introduction tab and a comments tab, and a download/open button
 * at the bottom. Opened with "apk_detail" (the detail url), "apk_package", the Parcelable "appinfo"
 * or the push's "packageName" and "sourceCode".
 */
public class AppDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** Height of the bottom button bar, which lies over the bottom of both tabs. */
	public int bottomOffset;
	/**
	 * showDetail replaces it with one built from the loaded detail, so after loading it holds the
	 * server's data rather than the intent's.
	 */
	public AppInfo appInfo;
	public AppDetailControler controller;

	private AppIntroduceFragment introduceFragment;
	private AppCommentFragment commentFragment;
	private CommenLoadingView loadingView;
	private ImageView iconView;
	private TextView nameView;
	private TextView infoView;
	private Button downloadButton;
	private ApkInfo apkInfo;
	private PackageState packageState;
	/**
	 * Kept so the retry in showNoNetwork can load the same url again.
	 */
	private String detailUrl;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_app_detail;
	}

	@Override
	public final void initViews() {
		setTopBarTitle(R.string.app_detail_title);
		bottomOffset = getResources().getDimensionPixelSize(R.dimen.app_detail_bottom_height);
		loadingView = (CommenLoadingView) findViewById(R.id.app_detail_loading_view);
		iconView = (ImageView) findViewById(R.id.app_detail_icon);
		nameView = (TextView) findViewById(R.id.app_detail_name);
		infoView = (TextView) findViewById(R.id.app_detail_info);
		downloadButton = (Button) findViewById(R.id.app_detail_download);
		downloadButton.setOnClickListener(this);
		controller = new AppDetailControler(this);

		introduceFragment = new AppIntroduceFragment();
		commentFragment = new AppCommentFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(introduceFragment);
		fragments.add(commentFragment);
		TabSwitchPagerView tabView = (TabSwitchPagerView) findViewById(R.id.app_detail_tabs);
		tabView.setTabTitle(R.string.app_detail_introduce, R.string.app_detail_comment);
		tabView.setPagerAdapter(new ZXFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Registered here and unregistered in onDestroy; events arrive through onEventMainThread.
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		appInfo = intent.getParcelableExtra("appinfo");
		String url = intent.getStringExtra("apk_detail");
		String packName = intent.getStringExtra("apk_package");
		// apk_package takes precedence over packageName, and both are overridden below when
		// appinfo is present.
		if (TextUtils.isEmpty(packName)) {
			packName = intent.getStringExtra("packageName");
		}
		// When appinfo is present it always supplies the package, but its detail url is used only
		// when no apk_detail extra came.
		if (appInfo != null) {
			packName = appInfo.getPackName();
			if (TextUtils.isEmpty(url)) {
				url = appInfo.getDetailUrl();
			}
		}
		// Example: package com.a.b with sourceCode 5 gives ...?package=com.a.b&sourceCode=5.
		// Without a sourceCode that parameter is left off.
		if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(packName)) {
			url = "http://appstore.example/appmarket/GetApkDetails?package=" + packName;
			String sourceCode = intent.getStringExtra("sourceCode");
			if (!TextUtils.isEmpty(sourceCode)) {
				url += "&sourceCode=" + sourceCode;
			}
		}
		// With neither a url nor a package nothing is loaded, and only the empty view is shown.
		if (TextUtils.isEmpty(url)) {
			showEmptyView();
			return;
		}
		detailUrl = url;
		loadingView.showLoadingView();
		controller.loadDetail(url);
	}

	public final void showDetail(final AppDetalData data) {
		AppDetailInfo detail = data.getDetail();
		loadingView.hide();
		// Copies the detail into a new ApkInfo, the object that refreshButton and onClick work on.
		// Until this runs apkInfo is null, so a tap on the button does nothing.
		apkInfo = new ApkInfo();
		apkInfo.setPackName(detail.getPackName());
		apkInfo.setAppName(detail.getAppName());
		apkInfo.setIcon(detail.getIcon());
		apkInfo.setVerCode(detail.getVerCode());
		apkInfo.setVerName(detail.getVerName());
		apkInfo.setClassCode(detail.getClassCode());
		apkInfo.setSource(detail.getSource());
		apkInfo.setDownUrl(detail.getDownUrl());
		apkInfo.setSize(detail.getSize());
		apkInfo.setByteSize(detail.getByteSize());
		appInfo = new AppInfo(apkInfo);
		BitmapHelper.display(iconView, detail.getIcon(), R.drawable.ic_launcher);
		nameView.setText(detail.getAppName());
		// The size is followed by MB, so a size of 12.5 is shown as "12.5MB".
		infoView.setText(getString(R.string.app_detail_info, detail.getVerName(), detail.getSize() + "MB"));
		refreshButton();
		// The tabs' views may still be on their way when the reply comes.
		whenTabsReady(new Runnable() {
			@Override
			public void run() {
				introduceFragment.showDetail(data);
				// appInfo now comes from the loaded detail, so comments are requested for the
				// server's package name.
				controller.loadCommentData(appInfo.getPackName(), false);
			}
		});
	}

	/**
	 * Runs r once both tab fragments have views and otherwise retries on a later pass of the main
	 * loop. It gives up once the activity is finishing, so r never runs after that.
	 */
	private void whenTabsReady(final Runnable r) {
		if (isFinishing()) {
			return;
		}
		// Runs pending fragment transactions now, so a fragment that has already been added can
		// have its view before the check instead of a pass later.
		getSupportFragmentManager().executePendingTransactions();
		if (introduceFragment.getView() != null && commentFragment.getView() != null) {
			r.run();
		} else {
			// downloadButton only serves as a view to post the retry through.
			downloadButton.post(new Runnable() {
				@Override
				public void run() {
					whenTabsReady(r);
				}
			});
		}
	}

	public final void showComments(CommentData data, boolean more) {
		// more sends a further page to onCommentsLoaded; otherwise showComments gets this page's
		// app list.
		if (more) {
			commentFragment.onCommentsLoaded(data);
		} else {
			commentFragment.showComments(data.getApkList());
		}
	}

	public final void loadMoreCommentsFail() {
		((LoadmoreListView) commentFragment.getListView()).loadFail();
	}

	public final void showEmptyView() {
		loadingView.showEmptyDataView();
	}

	public final void showNoNetwork() {
		loadingView.showNoNetView();
		loadingView.reloading(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.showLoadingView();
				controller.loadDetail(detailUrl);
			}
		});
	}

	private void refreshButton() {
		// The task is looked up again on every refresh so the button follows the current download.
		// showState returns the state that the next tap acts on.
		apkInfo.taskInfo = DownloadManager.getInstance().getTask(apkInfo.getPackName());
		packageState = RecomandGridViewAppAdapter.showState(this, downloadButton, apkInfo);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.app_detail_download && apkInfo != null) {
			// Acts on packageState from the last refresh, then refreshes so the button shows what
			// the tap started.
			RecomandGridViewAppAdapter.doAction(this, packageState, apkInfo);
			refreshButton();
		}
	}

	/**
	 * A package name: its download or install state changed.
	 */
	public void onEventMainThread(String packName) {
		// Before the detail has loaded apkInfo is null, so the event leaves the button alone.
		if (apkInfo != null && packName.equals(apkInfo.getPackName())) {
			refreshButton();
		}
		// The related items see every package event, not only the ones for this app.
		if (introduceFragment != null) {
			introduceFragment.refreshRelatedItem(packName);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opened from a splash ad: MainActivity is started when it is not running, as the topic
		// screen does, so that going back does not leave the app.
		if (SharedPrefs.getInstance().getBoolean("is_splash_get_into_detail") && !MainActivity.isRunning) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		// The controller is marked finished before this screen stops listening for events.
		controller.setFinish(true);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
