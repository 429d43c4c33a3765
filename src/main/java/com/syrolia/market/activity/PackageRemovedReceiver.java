/*
 * Removes an uninstalled app from the owning uninstall screen's list when a package-removed
 * broadcast arrives.
 */
package com.syrolia.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrolia.market.entity.ApkInfo;

/**
 * 类描述：卸载管理Activity
 * 功能描述：卸载管理Activity 广播接收者
 * 当卸载程序是用户没有取消卸载 那么卸载完成后卸载管理自动更新卸载列表
 */
final class PackageRemovedReceiver extends BroadcastReceiver
{
    final UninstallAPPActivity activity;

    PackageRemovedReceiver(UninstallAPPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {

        String intentAction = intent.getAction();
        String dataString = intent.getDataString();

        // Other actions, and intents that carry no data, are ignored.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction) && dataString != null)
        {
            ApkInfo apk = new ApkInfo();
            // The data string has the form package:<name>, so stripping the scheme leaves the
            // package name. A new ApkInfo holding only that name is passed to removeItem as the
            // key.
            apk.setPackName(dataString.replace("package:", ""));
            activity.adapter.removeItem(apk);
        }
    }
}
