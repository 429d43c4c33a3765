/*
 * Posts each installed package with its version code to the update check, then splits the reply
 * into one upgrade for this market and a list of upgrades for other apps. loadUpgradeData builds
 * the request, and its callback passes the data array to onUpgradeData. onUpgradeData stores the
 * list in BaseApplication, then raises notification 9003 for a self update and 9004 for the other
 * upgrades, both through notify. The 9004 notice is limited by a day number saved in
 * MarketSettings.
 */
package com.syrolia.market.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.UpdateInfo;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.service.PendingIntentReceiver;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server which installed apps have newer versions and keeps them as the upgrade list.
 * A newer version of this market gives notification 9003 (PendingIntentReceiver type 1 downloads
 * it); other upgrades give the one-key-upgrade notification 9004, at most once a day.
 */
public class ApkUpgradeControler {

	private static final String TAG = "ApkUpgradeControler";

	public void loadUpgradeData() {
		List<ApkInfo> installed = BaseApplication.dbApkInfos;
		// When the cached list is null, it is fetched through loadApkInfos before the request is
		// built.
		if (installed == null) {
			installed = BaseApplication.loadApkInfos();
		}
		JsonArray apps = new JsonArray();
		for (ApkInfo info : installed) {
			JsonObject app = new JsonObject();
			app.addProperty("packName", info.getPackName());
			app.addProperty("verCode", info.getVerCode());
			apps.add(app);
		}
		RequestParams params = new RequestParams();
		// The whole list goes as one JSON array text in the "apps" body field, for example
		// [{"packName":"a.b","verCode":3}].
		params.addBodyParameter("apps", apps.toString());
		HttpHelper.send(HttpMethod.POST, "http://appstore.example/appmarket/CheckUpdate", params,
				new HttpHelper.HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						try {
							JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
							// A status other than 200 leaves the stored upgrade list as it was. A
							// missing status or data field throws, and the exception is only
							// logged.
							if (reply.get("status").getAsInt() != 200) {
								return;
							}
							onUpgradeData(reply.getAsJsonArray("data"));
						} catch (Exception e) {
							LogUtil.e(TAG, e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.d(TAG, "check update failed: " + msg);
					}
				});
	}

	final void onUpgradeData(JsonArray data) {
		Context context = BaseApplication.getAppContext();
		List<ApkInfo> upgradeList = new ArrayList<ApkInfo>();
		UpdateInfo selfUpdate = null;
		for (JsonElement item : data) {
			ApkInfo info = GjsonUtil.json2Object(item.toString(), ApkInfo.class);
			// The entry for this app's own package becomes the self update and is kept out of the
			// list; if several entries match, the last one wins.
			if (context.getPackageName().equals(info.getPackName())) {
				selfUpdate = GjsonUtil.json2Object(item.toString(), UpdateInfo.class);
			} else {
				upgradeList.add(info);
			}
		}
		BaseApplication.setUpgradeList(upgradeList);
		// The one-key upgrade counts the list that its action, the upgrade screen and the badges read.
		upgradeList = BaseApplication.getUpgradeList();
		LogUtil.d(TAG, "upgrade list size " + upgradeList.size() + ", self update " + selfUpdate);
		if (selfUpdate != null) {
			Intent intent = new Intent(context, PendingIntentReceiver.class);
			intent.putExtra("type", 1);
			intent.putExtra("updateInfo", selfUpdate);
			notify(context, 9003, context.getString(R.string.app_upgrade),
					context.getString(R.string.model_self_upgrade_text, selfUpdate.getVerName()), intent);
		}
		// Days since the epoch in UTC. There are 86,400,000 ms per day, so 172,800,000 ms gives
		// day 2, and the day changes at UTC midnight.
		int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000L));
		// The day is saved before notifying, so a second check on the same day stays silent even
		// if the count has changed.
		if (upgradeList.size() > 0 && MarketSettings.getInstance().getAppsNotiTime() != today) {
			MarketSettings.getInstance().setAppsNotiTime(today);
			Intent intent = new Intent(context, PendingIntentReceiver.class);
			intent.putExtra("type", 2);
			notify(context, 9004, context.getString(R.string.model_upgrade_title, upgradeList.size()),
					context.getString(R.string.model_upgrade_text), intent);
		}
	}

	/**
	 * The id is also the PendingIntent request code, so 9003 and 9004 keep separate intents, and
	 * FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
	 */
	private static void notify(Context context, int id, String title, String text, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating the "upgrade" channel on every call is allowed; an existing channel with
			// that id keeps the user's settings.
			nm.createNotificationChannel(new NotificationChannel("upgrade",
					context.getString(R.string.app_upgrade), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "upgrade");
		} else {
			builder = new Notification.Builder(context);
		}
		// FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
		// alone.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
				.setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, id, intent, flags));
		nm.notify(id, builder.build());
	}
}
