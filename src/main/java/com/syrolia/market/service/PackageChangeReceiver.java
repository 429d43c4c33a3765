/*
 * Handles package removal, package install and connectivity broadcasts, first making sure
 * DownloadService is running each time. Package changes update the cached installed-app list in
 * BaseApplication and post the bare package name on EventBus. Installs also mark a matching
 * download task with type 4 and may launch the new app once. Connectivity changes post a CONNECTED
 * holder, debounced through the shared lastConnectivityTime.
 */
package com.syrolia.market.service;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.holder.NetworkState;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.DownloadTaskManager;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.SharedPrefs;

public class PackageChangeReceiver extends BroadcastReceiver {
	private final String logTag = "PackageChangeReceiver";
	/**
	 * Time of the last connectivity broadcast, shared by all receiver instances; it starts at 0,
	 * so the first broadcast passes the 5 s check.
	 */
	private static long lastConnectivityTime = 0;
	private TargetHolder networkNotifier = new TargetHolder();
	public void onReceive(Context context, Intent intent) {
		LogUtil.log(logTag,"收到的广播-->"+intent.getAction());
		DownloadService.ensureServiceRunning(context);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) { // 接收卸载广播
			String packageName = intent.getDataString();
			LogUtil.d(logTag,"监听到卸载广播-->"+packageName);
			if (!TextUtils.isEmpty(packageName)) {
				ApkInfo info = new ApkInfo();
				info.setPackName(packageName.replace("package:", ""));
				BaseApplication.loadApkInfos().remove(info);
				EventBus.getDefault().post(info.getPackName());
			}



		}
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 接收安装广播
	
			// substring(8) drops the eight-character package: prefix, so package:com.a.b gives
			// com.a.b.
			String packageName = intent.getDataString().substring(8);
			//判断该应用在安装完成后是否需要主动拉起
			if (SharedPrefs.getInstance().getBoolean(packageName)) {
				DownLoadTaskInfo downLoadTaskInfo=new DownLoadTaskInfo();
				downLoadTaskInfo.setPackageName(packageName);
				if (AppUtil.isAutoStartEnabled()) {
					AppUtil.launchApp(downLoadTaskInfo);
				}
				// The flag is cleared even when auto start is off, so the launch check runs only
				// for the first install after the flag was set.
				SharedPrefs.getInstance().putBoolean(packageName, false);
			}
		 
			DownloadManager manager = DownloadManager.getInstance();
			if (!TextUtils.isEmpty(packageName)) {
				ApkInfo info = new ApkInfo();	
				info.setPackName(packageName.replace("package:", ""));
				EventBus.getDefault().post(info.getPackName());
				DownLoadTaskInfo downLoadInfo = manager.findTask(info.getPackName());
				if (downLoadInfo != null) {
					downLoadInfo.setType(4);
					DownloadTaskManager.getInstance().updateTask(downLoadInfo);
				}
				BaseApplication.loadApkInfos().add(info);
			}
		}
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 接收网络连接状态改变
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A broadcast within 5 s of the previous one only moves the timestamp: events at 0 s,
			// 3 s and 7 s post once, at 0 s, and a later one at 13 s posts again. Losing the
			// network posts nothing.
			if (System.currentTimeMillis() - lastConnectivityTime < 5000) {
				lastConnectivityTime = System.currentTimeMillis();
			} else {
				lastConnectivityTime = System.currentTimeMillis();
				if (networkInfo != null && networkInfo.isAvailable()) {
					networkNotifier.setTarget(NetworkState.CONNECTED);
					EventBus.getDefault().post(networkNotifier);
				}
			}
		}

		
	}
}
