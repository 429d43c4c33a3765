/*
 * Fetches a recommended-app list over HTTP, splits it into installed and not-installed apps, and
 * shows up to maxCount of them in a dialog. The callback fills the shared apkList field and reads
 * the context saved by load.
 */
package com.syrolia.market.utils;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.ApkListData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.view.ApkListDialog;

import java.util.ArrayList;
import java.util.List;

public final class RecommendInstallLoader {
    /**
     * Must be an Activity, since the callback casts it before showing the dialog.
     */
    Context context;
    /**
     * The list is kept between calls, so a second load adds to what the first one left.
     */
    List<ApkInfo> apkList = new ArrayList<>();

    int maxCount = 9;

    public final void load(Context cont) {
        this.context = cont;

        // Without a network connection nothing is requested and no dialog appears.
        if (AppUtil.isNetworkAvailable(cont)) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("classCode", "SC_Install");
            params.addQueryStringParameter("currPage", "1");
            params.addQueryStringParameter("pageSize", "20");

            HttpHelper.send(HttpMethod.POST, "http://store.example/AppMarket/GetClassApkList", params, new HttpHelper.HttpCallBack() {
                @Override
                public final void onSuccess(String jsonData) {
                    LogUtil.d(RecommendInstallLoader.this, "get recommandinstall data:" + jsonData);
                    ApkListData apkListData = GjsonUtil.json2Object(jsonData, ApkListData.class);

                    if (apkListData == null || StringUtil.isEmpty(apkListData.getApkList())) {
                        return;
                    }

                    List<ApkInfo> apks = apkListData.getApkList();
                    List<ApkInfo> installedApks = new ArrayList<>();

                    // allcount is the number of apps returned; count is the number that are not
                    // yet installed.
                    int allcount = apks.size(), count = 0, i = 0, len = allcount;
                    for (; i < len; ++i) {
                        ApkInfo apkInfo = apks.get(i);
                        // Installed apps get type 0 and are held back; apps not yet installed get
                        // type 1 and go straight into apkList.
                        if (AppUtil.isPackageInstalled(context, apkInfo.getPackName())) {
                            apkInfo.setSystemApp(true);
                            installedApks.add(apkInfo);
                            apkInfo.setType(0);
                        } else {
                            apkInfo.setSystemApp(false);
                            apkInfo.setType(1);
                            ++count;
                            apkList.add(apkInfo);
                        }
                    }

                    //把 已安装的apk按照给定的数量添加到apkList
                    if (allcount > maxCount && count < maxCount) apkList.addAll(installedApks.subList(0, maxCount - count));

                    // For example, with 11 apps not installed, only the first 9 are kept.
                    if (count > maxCount) apkList = apkList.subList(0, maxCount);

                    // With 9 or fewer apps returned, no dialog is shown.
                    if (count > maxCount || allcount > maxCount) {
                        LogUtil.d(RecommendInstallLoader.this, "showdialog");
                        try {
                            // Stops if the activity is closing, since showing a dialog there can
                            // fail.
                            if (((Activity)context).isFinishing()) return;
                            new ApkListDialog(context, apkList).show();
                            // Only marks the first run as done after the dialog is shown.
                            MarketSettings.getInstance().markNotFirstRun();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public final void onFailure(HttpException e, String s) {
                }
            });
        }
    }
}
