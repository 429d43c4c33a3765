/*
 * Handles taps on upgrade notifications. It first collapses the status bar panel by reflection.
 * Then, depending on the type extra, it starts a download of the market's own update or of the
 * whole upgrade list.
 */
package com.syrolia.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.UpdateInfo;
import com.syrolia.market.holder.DownloadChangedEvent;
import com.syrolia.market.utils.ActivityUtil;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

public class PendingIntentReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		try {
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;
			// Up to API 16 the hidden method is collapse; later releases name it collapsePanels.
			// Any failure is printed and the upgrade handling still goes on.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod(
						"collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Type 1 means a self update carrying updateInfo. Any other value, including a missing
			// type read as -1, takes the upgrade-all path.
			int type = bundle.getInt("type", -1);
			if (type == 1) {
				LogUtil.d("", "自身应用升级");
				UpdateInfo info = (UpdateInfo) bundle.getSerializable("updateInfo");
				if (info != null) {
					try {
						LogUtil.d("", "自身应用升级 info-->" + info);
						ActivityUtil.cancelNotification(context,
								9003);
						DownloadManager.getInstance().download(info);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			} else {
				LogUtil.d("", "一键升级");
				ActivityUtil.cancelNotification(context,
						9004);
				try {
					//下载一键升级列表
					DownloadManager.getInstance().downloadAll(BaseApplication.getUpgradeList());
					// Listeners hear about the change only when downloadAll did not throw.
					EventBus.getDefault().post(new DownloadChangedEvent());
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
