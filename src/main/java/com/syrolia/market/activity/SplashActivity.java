/*
 * Shows a full-screen launch screen, sometimes with a rotating ad, then opens MainActivity.
 * initViews filters the stored ad list, picks one ad by a saved index and uses up one of its
 * views. It then either shows that ad's image for adDisplayDelay or sends message 2 almost at
 * once, and the handler turns message 2 into the move to MainActivity. Taps on the ad or the retry
 * button clear that pending message before leaving. Meanwhile initViews runs background work that
 * refreshes app data.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.R;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.entity.SplashADInfo;
import com.syrolia.market.entity.SplashADInfo.ApkListBean;
import com.syrolia.market.model.ApkUpgradeControler;
import com.syrolia.market.model.AppManagerModel;
import com.syrolia.market.service.DownloadService;
import com.syrolia.market.utils.ActivityUtil;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.AsyncExecutor;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.SharedPrefs;
import com.syrolia.market.utils.StatisticsUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 欢迎页
 * 
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener
{
	private final static String TAG = SplashActivity.class.getCanonicalName();

	private long defaultDelay = 1; // 欢迎页默认消失时间1ms
	private long adDisplayDelay = 4200; // 广告显示时间4.2s
	/**
	 * Position of the ad to show in the filtered list, read from and written back to the
	 * splash_ad_show_number preference so that successive launches rotate through the ads.
	 */
	private int adShowIndex;
	private Bitmap adBitmap;
	private File adImageFile;
	private ImageView splashImage;
	private View retryButton;
	private DownloadManager downloadManager;
	/**
	 * Starts as an empty bean so it is non-null before initViews picks an ad.
	 */
	private ApkListBean currentAd = new ApkListBean();
	private List<ApkListBean> apkAdList;
	private DownLoadTaskInfo downloadTask;
	/**
	 * Last download state worked out for a type-4 ad in onClick, which chooses whether the tap
	 * starts, resumes, stops or installs.
	 */
	private PackageState packageState = PackageState.NOEXIST;

	// 启动主页Handler处理
	Handler handler = new Handler()
	{
		// Only message 2 is acted on: it opens MainActivity and finishes this screen. It is sent
		// delayed from initViews and at once from the retry path, and the other exits remove it.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			if (msg.what == 2)
			{
				mainIntent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			}
		}
	};

	Intent mainIntent;

	@Override
	public final int getLayoutId()
	{
		// Besides returning the layout, this records a statistics event and makes the window full
		// screen.
		StatisticsUtil.onEvent(this, "m_appstore");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_splash;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatisticsUtil.onEvent(this, "arry_first");
	}

	@Override
	public final void initViews()
	{
		// The stored index can point past the end once ads are filtered out, so it is checked
		// against the list size below.
		adShowIndex = SharedPrefs.getInstance().getInt(
			"splash_ad_show_number", 0);

		// Ads are loaded only when the is_splash_have_ad string resource is exactly "1"; otherwise
		// apkAdList stays null and the plain splash path runs.
		if (BaseApplication.getAppContext().getString(R.string.is_splash_have_ad).equals("1"))
			apkAdList = AppUtil.loadSplashAds();
		// The ad logic also needs the list's string form to be at least ten characters long, and
		// the inner check needs more than ten.
		if (apkAdList != null && apkAdList.toString().length() >= 10)
		{
			// 包名是否被安装，是：则过滤已显示过的广告
			// 按顺序显示,显示一次更新一次NumberOfView

			if (apkAdList != null && apkAdList.toString().length() > 10)
			{
				// Drops ads whose package is already installed or whose remaining view count is
				// zero or less. After a removal, step moves back one so the element that slid into
				// this slot is checked: with [A, B, C] and A removed, step goes to -1, then 0, and
				// B is tested.
				for (int step = 0; step < apkAdList.size(); step++)
				{
					if ((AppUtil.isPackageInstalledByName(apkAdList.get(step).getPackName()))
						|| (apkAdList.get(step).getViewNum() <= 0))
					{
						apkAdList.remove(step);
						step--;
					}
				}

				// Wraps the rotation: with three ads left and a stored index of 3, the index
				// becomes 0 and is saved.
				if (apkAdList != null && adShowIndex >= apkAdList.size()
					|| apkAdList == null)
				{
					adShowIndex = 0;
					SharedPrefs.getInstance().putInt(
						"splash_ad_show_number", adShowIndex);
				}

				if (apkAdList != null && apkAdList.size() > 0)
				{
					// The chosen ad spends one view and is saved at once, so an ad with one view
					// left is shown now, drops to 0 and is filtered out on the next launch.
					adImageFile = new File(apkAdList.get(adShowIndex).getImgUrl());
					int viewNum = apkAdList.get(adShowIndex).getViewNum();
					viewNum -= 1;
					apkAdList.get(adShowIndex).setViewNum(viewNum);
					// 开机信息改变更新同时保存
					AppUtil.updateSplashAd(apkAdList.get(adShowIndex));

					if (apkAdList != null)
					{
						currentAd = apkAdList.get(adShowIndex);
					}
					// Stores the next index, so launches show 0, 1, 2 and then wrap back to 0 at
					// the check above.
					SharedPrefs.getInstance().putInt(
						"splash_ad_show_number", adShowIndex + 1);
				}
			}
		}
		// Used by the type-4 ad tap, which adds, resumes or stops downloads through it.
		downloadManager = DownloadManager.getInstance();
		// 确保启动服务
		ActivityUtil.onLaunch(this, 9006);
		DownloadService.ensureServiceRunning(this);
		// 显示相关
		splashImage = (ImageView) findViewById(R.id.splash_image);
		retryButton = findViewById(R.id.activity_splash_retry_btn);
		// 判断文件是否存在,存在时显示图片
		if (adImageFile != null && adImageFile.exists())
		{
			// Decodes the same path that adImageFile was built from.
			adBitmap = BitmapFactory.decodeFile(apkAdList.get(adShowIndex).getImgUrl());

			// The ad is shown only when its file exists and decodes. The move to MainActivity then
			// waits adDisplayDelay and both views take taps; in every other case message 2 goes
			// out after defaultDelay and no tap handlers are set.
			if (adBitmap != null)
			{
				Message message = handler.obtainMessage();
				message.what = 2;
				handler.sendMessageDelayed(message, adDisplayDelay);
				splashImage.setImageBitmap(adBitmap);
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(this);
				splashImage.setOnClickListener(this);
			}
			else
			{
				Message message = handler.obtainMessage();
				message.what = 2;
				handler.sendMessageDelayed(message, defaultDelay);
			}
		}
		else
		{
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessageDelayed(message, defaultDelay);
		}

		// Runs off the main thread while the splash is up: it stores installed app info in
		// BaseApplication.dbApkInfos, loads upgrade data and top searches, and reports activation
		// for this package.
		AsyncExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// 把应用信息存入数据库中
				BaseApplication.dbApkInfos = new AppManagerModel().saveApkInfoToDB(SplashActivity.this);
				new ApkUpgradeControler().loadUpgradeData();
				DownloadService.loadTopHitSearch();
				DownloadService.reportActivation(SplashActivity.this.getPackageName());
			}
		});
	}

	public void onEventMainThread(String msg)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key so the splash can be left only through the timer or a tap; other
		// keys return false and are not consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Frees the ad bitmap and clears pending message 2, so MainActivity is not opened after
		// this screen is gone.
		if (adBitmap != null)
			adBitmap.recycle();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		// With no ad bean a tap acts like the retry button: it shows a spinner and sends message 2
		// at once.
		if (currentAd == null)
		{
			retryButton.setEnabled(false);
			retryButton.setBackgroundResource(R.anim.market_spinner);
			AnimationDrawable animationDrawable = (AnimationDrawable) retryButton.getBackground();
			animationDrawable.start();
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(2);
			return;
		}
		// Types 0 and 2 open a topic page, with the ad URL and its package name as the title. Type
		// 4 acts on the ad's download, and any other type does nothing while the timer keeps
		// running.
		if (id == R.id.splash_image)
		{
			splashImage.setEnabled(true);
			// 此处判断广告类型，如是专题，则应跳转到专题详情界面
			switch (currentAd.getType())
			{
			case 0:
			case 2:
				Intent tpIntent = new Intent(this, TopicDetailActivity.class);
				tpIntent.putExtra("topic_url", currentAd.getUrl());
				tpIntent.putExtra("topic_title", currentAd.getPackName());
				startActivity(tpIntent);
				finish();
				handler.removeCallbacksAndMessages(null);
				break;
			// Type 1 first sets the is_splash_get_into_detail preference, then opens the app
			// detail page with the ad URL.
			case 1:
				// 如是软件，则跳转到详情界面

				SharedPrefs.getInstance().putBoolean("is_splash_get_into_detail", true);
				Intent descIntent = new Intent(this, AppDetailActivity.class);
				descIntent.putExtra("apk_detail", currentAd.getUrl());
				startActivity(descIntent);
				finish();
				handler.removeCallbacksAndMessages(null);
				break;
			case 4:
				// 下载广告对应的APK
				SplashADInfo otherinfo = null;
				// The type-4 ad is matched in the cached ad JSON by its place value, which is used
				// as a list index. If the cache is empty, fails to parse or has no list, nothing
				// happens here and the pending timer still opens MainActivity.
				String adjson = SharedPrefs.getInstance().getString("market_ad_cache");
				if (adjson != null && !adjson.isEmpty())
					otherinfo = GjsonUtil.json2Object(adjson, SplashADInfo.class);
				if (otherinfo != null)
				{
					List<ApkListBean> adlist = otherinfo.getApkList();
					if (adlist != null)
					{
						ApkListBean apkAdInfo = null;
						try
						{
							// A place outside the list throws, and the break leaves the switch
							// with the timer still pending.
							apkAdInfo = adlist.get(currentAd.getPlace());
						}
						catch (Exception e)
						{
							break;
						}
						downloadTask = downloadManager.getTaskByPackName(apkAdInfo.getPackName());
						// 9999 stands in when the ad gives no version code; it goes to both the
						// state check and any new download.
						int verCode = 9999;
						if (apkAdInfo.getDownDetail() != null
							&& !TextUtils.isEmpty(apkAdInfo.getDownDetail().getVerCode()))
						{
							verCode = Integer.valueOf(apkAdInfo.getDownDetail().getVerCode());
						}

						packageState = AppUtil.getTaskPackageState(this, downloadTask, apkAdInfo.getPackName(), verCode);
						// Download actions run only while the package is not installed; either way
						// the tap then opens MainActivity.
						if (!AppUtil.isPackageInstalledByName(apkAdInfo.getPackName()))
						{
							switch (packageState)
							{
							// A missing or outdated app gets a new download built from the ad's
							// download details; nothing is added when those details are absent.
							case NEEDUPDATE:
							case NOEXIST:
								if (downloadManager == null)
								{
									downloadManager = DownloadManager.getInstance();
								}
								try
								{
									if (apkAdInfo.getDownDetail() != null)
									{
										downloadTask = downloadManager.addNewDownload(
											apkAdInfo.getDownDetail().getDownUrl(),
											apkAdInfo.getDownDetail().getAppName(),
											apkAdInfo.getDownDetail().getPackName(),
											apkAdInfo.getDownDetail().getIcon(),
											apkAdInfo.getDownDetail().getVerName(), verCode,
											apkAdInfo.getDownDetail().getClassCode(),
											apkAdInfo.getDownDetail().getSource(),
											apkAdInfo.getDownDetail().getSize());
									}
								}
								catch (DbException e)
								{
									e.printStackTrace();
								}
								break;
							// A cancelled or failed task is resumed, a running or waiting one is
							// stopped, and a finished one is installed.
							case CANCEL:
							case FAIL:
								try
								{
									downloadManager.resumeDownload(downloadTask);
								}
								catch (DbException e)
								{
									e.printStackTrace();
								}
								break;
							case LOADING:
							case WAITING:
								try
								{
									downloadManager.stopDownload(downloadTask);
								}
								catch (DbException e)
								{
									e.printStackTrace();
								}
								break;
							case SUCCESS:
								AppUtil.installApk(BaseApplication.getAppContext(), downloadTask);
								break;
							default:
								break;
							}
						}
						// 进入首页
						mainIntent = new Intent(this, MainActivity.class);
						// Opens MainActivity, then clears pending message 2 so the timer does not
						// open it a second time.
						startActivity(mainIntent);
						// 超时处理
						handler.removeCallbacksAndMessages(null);
						finish();
					}
				}
			default:
				break;
			}
		}
		else if (id == R.id.activity_splash_retry_btn)
		{
			// Disables the button and swaps its background for the spinner animation. It then
			// replaces the delayed message 2 with an immediate one, so the splash closes without
			// waiting out the ad.
			retryButton.setEnabled(false);
			retryButton.setBackgroundResource(R.anim.market_spinner);
			AnimationDrawable animationDrawable = (AnimationDrawable) retryButton.getBackground();
			animationDrawable.start();
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(2);
		}

	}

}
