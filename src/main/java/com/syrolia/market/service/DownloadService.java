/*
 * Runs a long-lived background service that registers for push messages, turns each push into a
 * custom notification, and polls the server for push content every three hours. On certain days
 * each poll also refreshes app upgrade data. Other code calls the static ensureServiceRunning to
 * start the service when it is not already running. onDestroy cancels the polling loop and asks
 * for a new start. The class also holds static network helpers used elsewhere: splash ad loading
 * with a shared cached result, the default hot search keyword, and app activation reporting.
 */
package com.syrolia.market.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.entity.HotKeyDatas;
import com.syrolia.market.entity.PushData;
import com.syrolia.market.entity.SplashADInfo;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.model.ApkUpgradeControler;
import com.syrolia.market.model.AppManagerModel;
import com.syrolia.market.utils.ActivityUtil;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.AsyncExecutor;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;

import java.util.Calendar;
import java.util.List;

public class DownloadService extends Service {

	/**
	 * Last splash ad info parsed by loadAdFromUrl, shared by all callers and overwritten with
	 * whatever json2Object returns on each successful response.
	 */
	static SplashADInfo splashAdInfo;

	/**
	 * Scans the running services for one whose class name equals this class and calls startService
	 * only when none matches; a null or empty list counts as not running.
	 */
	public static void ensureServiceRunning(Context context) {
		LogUtil.log("", "startPullService1");
		boolean isServiceExist = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am
				.getRunningServices(Integer.MAX_VALUE);
		if (null != list && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				String className = list.get(i).service.getClassName();
				if (className.equals(DownloadService.class.getName())) {
					isServiceExist = true;
					break;
				}
			}
		}
		if (!isServiceExist) {
			Intent intent = new Intent(context, DownloadService.class);
			context.startService(intent);
			LogUtil.log("", "startPullService2");
		}
		LogUtil.log("", "startPullService3");
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Handler bound to the thread that creates the service; it owns the repeating poll task, and
	 * onDestroy clears every callback posted to it.
	 */
	private final Handler handler = new Handler();

	public void onCreate() {
		// Enables push delivery and installs messageHandler so that notification messages reach
		// dealWithNotificationMessage below.
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		LogUtil.logFor(this, "token-->" + UmengRegistrar.getRegistrationId(this));
		PushAgent.getInstance(this).setMessageHandler(messageHandler);
		// The first poll runs 30 s after creation. Each run re-posts the same runnable at its end,
		// so later polls follow every 3 hours (1000*60*60*3 = 10,800,000 ms) until onDestroy
		// removes it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				LogUtil.logFor(DownloadService.this, "downloadservice start");
				// The network and database work for each cycle runs on a new thread, so the
				// handler's thread is not held up by it.
				new Thread() {
					@Override
					public void run() {
						RequestParams params = new RequestParams();
						params.addBodyParameter("channel",
								AppUtil.getChannelName(true));
						params.addBodyParameter("model", Build.MODEL);
						params.addBodyParameter("pushType", "0");
						HttpHelper.send(
								HttpMethod.GET,
								"http://appstore.market.example/Push/GetPushApp",
								params, new HttpCallBack() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										LogUtil.d("DownloadService",
												"onFailure-->" + msg);
									}

									@Override
									public void onSuccess(String result) {
										LogUtil.d("DownloadService", "result-->"
												+ result);
										PushData data = GjsonUtil.json2Object(
												result, PushData.class);
										// Only a parsed response that carries a detail is handed
										// on; a null parse result or a null detail is dropped
										// without further action.
										if (data!=null&&data.getDetail() != null) {
											ActivityUtil.handlePushDetail(DownloadService.this,
													data.getDetail());
										}
									}
								});
						// Upgrade data is refreshed only inside the Wednesday/Saturday window. The
						// installed-app info is saved to the database and stored in
						// BaseApplication.dbApkInfos before loadUpgradeData runs.
						if (isInActiveWindow()) {
							// 联网获取手机app更新数据
							BaseApplication.dbApkInfos = new AppManagerModel()
									.saveApkInfoToDB(DownloadService.this);
							new ApkUpgradeControler().loadUpgradeData();
						}
					}
				}.start();
				handler.postDelayed(this, 1000 * 60 * 60 * 3);
			}
		}, 1000 * 30);
		super.onCreate();
	}

	/**
	 * Builds one notification per push message. When the message's activity string contains
	 * AppDetailActivity, the tap opens the app detail screen with packageName and sourceCode; any
	 * other or null value opens the topic screen with topic_url and topic_title.
	 */
	UmengMessageHandler messageHandler = new UmengMessageHandler() {

		@Override
		public void dealWithNotificationMessage(Context context, UMessage msg) {
			LogUtil.log("DownloadService","收到推送消息");
			NotificationManager notificationService = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.notify_push);
			rv.setTextViewText(R.id.tv_notify_title, msg.title);
			rv.setTextViewText(R.id.tv_notify_msg, msg.text);
			// Hides the icon area of the custom layout, so only the title and text show.
			rv.setViewVisibility(R.id.ly_notify_icon, View.GONE);

			Intent intent;
			LogUtil.d("APPlication", "收到友盟推送-->"+msg.activity);
			if (msg.activity!=null&&msg.activity.contains("AppDetailActivity")) {
				intent = new Intent(context, AppDetailActivity.class);
				intent.putExtra("packageName", msg.extra.get("packageName"));
				intent.putExtra("sourceCode", msg.extra.get("sourceCode"));
			} else {
				intent = new Intent(context, TopicDetailActivity.class);
				intent.putExtra("topic_url", msg.extra.get("topic_url"));
				intent.putExtra("topic_title", msg.extra.get("topic_title"));
			}

			// Request code 0 with FLAG_UPDATE_CURRENT makes pushes that target the same activity
			// share one PendingIntent, whose extras are replaced by the latest message.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			builder.setContentText(msg.text);
			builder.setContentTitle(msg.title);
			builder.setContent(rv);
			builder.setSmallIcon(R.drawable.icon);

			// Fields set after build override the builder's values. Assigning FLAG_AUTO_CANCEL
			// replaces any flags the builder set, so a tap removes the notification.
			Notification notification = builder.getNotification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentView = rv;
			notification.icon = R.drawable.icon;
			notification.tickerText = msg.title;
			notification.contentIntent = pendingIntent;

			// A fixed id means each new push replaces the previous push notification instead of
			// stacking.
			notificationService.notify(9007, notification);
		}
	};

	/**
	 * Fetches splash ad data from the given url on AsyncExecutor. The raw JSON is cached under
	 * market_ad_cache before parsing, whether or not it parses. The splash image cache is cleared
	 * and refilled only when the parsed ad list is non-empty, so an empty list keeps the old
	 * images. Failures are ignored.
	 */
	public static void loadAdFromUrl(final String url) {
		AsyncExecutor.execute(new Runnable() {

			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("isCanDownDirect", "1");
				HttpHelper.send(HttpMethod.GET, url, params, new HttpCallBack() {
					@Override
					public void onSuccess(String json) {
						SharedPrefs.getInstance().putString(
								"market_ad_cache", json);
						splashAdInfo = GjsonUtil.json2Object(json,
								SplashADInfo.class);
						if (splashAdInfo != null
								&& splashAdInfo.getApkList() != null
								&& splashAdInfo.getApkList().size() != 0) {
							AppUtil.clearSplashCache();
							AppUtil.cacheSplashImages(splashAdInfo.getApkList());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}
		});
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * Removes every pending callback so the poll loop stops, then asks the system to start this
	 * service again.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		startService(new Intent(this, DownloadService.class));
		super.onDestroy();
	}

	/**
	 * True only on Wednesday or Saturday from 10:00 to 21:59 local time, because hour 9 fails hour
	 * > 9 and hour 22 fails hour < 22. For example, Saturday 21:30 gives true and Saturday 22:05
	 * gives false.
	 */
	public static boolean isInActiveWindow() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		LogUtil.d("DownloadService", "day-->" + day + ",hour-->" + hour);
		return (day == Calendar.WEDNESDAY || day == Calendar.SATURDAY)
				&& hour > 9 && hour < 22;
	}

	/** 获取默认搜索关键字 */
	public static void loadTopHitSearch() {
		// Asks for page 1 with one entry, so only the top keyword is fetched. It is stored only
		// when status is 200 and the list exists. Any exception, such as get(0) on an empty list,
		// leaves the stored hot key unchanged.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("currPage", "1");
		params.addQueryStringParameter("pageSize", "1");
		HttpHelper
				.sendSearch(HttpMethod.POST,
						"http://appstore.market.example/AppKeeper/GetTopHitSearchList",
						params, new HttpCallBack() {
							@Override
							public void onSuccess(String json) {
								HotKeyDatas hotKeyData = GjsonUtil.json2Object(
										json, HotKeyDatas.class);
								if (hotKeyData != null && hotKeyData.getStatus() == 200
										&& hotKeyData.getApkList() != null) {
									try{
									String kw =hotKeyData.getApkList().get(0).getKw();
									 MarketSettings.getInstance().setHotKey(kw);
									
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						});
	}

	/**
	 * 上报应用启动
	 */
	public static void reportActivation(String packageName) {

		// Sends the market's own version name with the given package name. The result is only
		// logged, and this inside the callbacks is the callback object.
		RequestParams param = new RequestParams();
		param.addBodyParameter("versoin", AppUtil.getVersionName());
		param.addBodyParameter("packName", packageName);

		HttpHelper.send(HttpMethod.POST, "http://active.market.example/Report/ActiveStat", param,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						LogUtil.logFor(this, "activate ok = " + result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.logFor(this, "activate fail = " + msg);
					}
				});

	}
}
