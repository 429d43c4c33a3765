/*
 * Holds process-wide state for the market app. onCreate stores this Application in a static field,
 * measures the screen into short and long sides that do not depend on orientation, and initialises
 * preferences, bitmap loading, settings, the ad SDK and the database. The static helpers read that
 * field, so they must only run after onCreate. Upgrade candidates live in a static list mirrored
 * to preferences as JSON, and a simTime value read from a private file decides whether
 * getUpgradeList returns that list or an empty one.
 */
package com.syrolia.market.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ak.android.shell.AKAD;
import com.google.gson.reflect.TypeToken;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.model.AppManagerModel;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;
import com.syrolia.market.utils.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
	/**
	 * Holds the longer pixel side after onCreate in either orientation; it stays -1 until then.
	 */
	public static float screenLongSide = -1;			//the height of screen  
	public static float screenShortSide = -1;			//the width of screen
	public static float screenDensity = 1;
	public static LinkedList<ApkInfo> apkInfoList;
	public static Application application;
	public static boolean isReady = false;
	public static List<ApkInfo> dbApkInfos; //数据库中存的应用
	/**
	 * Cached upgrade candidates; setUpgradeList writes both this field and the "ugrade_list"
	 * preference.
	 */
	public static List<ApkInfo> upgradeList;

	/**
	 * Replaces dbApkInfos with the list AppManagerModel returns for the application context and
	 * returns it, so application must already be set.
	 */
	public static List<ApkInfo> loadApkInfos(){
		dbApkInfos = new AppManagerModel().saveApkInfoToDB(application);
		return dbApkInfos;
	}

	public static Application getAppContext(){
		if(application == null){
			return new BaseApplication();
		}
		return application;
	}

	@Override
	public void onCreate() {
		LogUtil.log(this, "application oncreate");
		super.onCreate();
		// Assigned before getAppContext is called below, so SharedPrefs.init receives this
		// instance.
		application = this;

		LogUtil.log("dis", "new sha1");
		apkInfoList = new LinkedList<ApkInfo>();
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);  
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);  
		screenShortSide = displayMetrics.widthPixels;
		screenLongSide = displayMetrics.heightPixels;
		// The swap keeps short no larger than long, e.g. 1920x1080 reported in landscape gives
		// short 1080 and long 1920.
		if(screenShortSide > screenLongSide){
			float temp = screenShortSide;
			screenShortSide = screenLongSide;
			screenLongSide = temp;
		}
		screenDensity = displayMetrics.density;
		// MODE_MULTI_PROCESS exists from API 11; older systems open the same file, named after the
		// package plus "_preference", in private mode.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			SharedPrefs.init(getAppContext(), application.getPackageName()+"_preference",Context.MODE_MULTI_PROCESS);
		}else{
			SharedPrefs.init(getAppContext(), application.getPackageName()+"_preference",MODE_PRIVATE);
		}

		BitmapHelper.init(application);

		try {
			PackageManager packageManager = application.getPackageManager();
			@SuppressWarnings("unused")
			PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);

		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d("", e.toString());
		}

		MarketSettings.ensureInstance();
		AKAD.initSdk(application, false, false);
		AppUtil.getDb();

	}

	/**
	 * Linear search by package name that returns the first match or null; loadApkInfos is called
	 * again for every index, so dbApkInfos is reassigned during the loop.
	 */
	public static ApkInfo findApkInfoByPackName(String packName) {
		ApkInfo apkInfo = null;
		int size = loadApkInfos().size();
		for (int i=0; i<size;i++) {
			ApkInfo info = loadApkInfos().get(i);
			if (info.getPackName().equals(packName)) {
				apkInfo = info;
				break;
			}
		}
		return apkInfo;
	}


	/**
	 * For one fixed host package name the result is always "14400"; otherwise the whole of
	 * simTime.txt in the files directory is read as UTF-8, and a missing file or any exception
	 * yields null.
	 */
	public static String readSimTime() {
		String simTime = null;
		if ("com.shyz.desktop".equalsIgnoreCase(AppUtil.getPackageName())) {
			simTime = "14400";
		}else {
			try {
				String fileBasePath = BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
				File file = new File(fileBasePath+"/" + "simTime" + ".txt");
				Log.e("simTime", "filefilefile--->"+file);
				Log.e("simTime", "file.exists()="+file.exists());
				if(file.isFile()&&file.exists())
				{
					Log.e("simTime", "02=");
					FileInputStream fis = new FileInputStream(file);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len = -1;
					while ((len = fis.read(buf)) != -1 ) {
						bos.write(buf,0,len);
					}
					byte[] data = bos.toByteArray();
					fis.close();
					simTime = new String(data,"UTF-8");
					return simTime;
				}
			} catch (Exception e) {
			}
		}
		return simTime;
	}

	/**
	 * The simTime text must hold digits only, since Integer.valueOf throws on anything else; null
	 * or empty text counts as 0. A value up to 1440 (24*60) forces an empty list, even over a
	 * cached one, while a larger value keeps the cache, which is loaded once from the
	 * "ugrade_list" JSON while the field is null. With no stored JSON and no cache the result is
	 * null. E.g. "14400" keeps the stored list.
	 */
	public static List<ApkInfo> getUpgradeList() {
		int simTime = 0;
		String simTimeStr = readSimTime();
		if (!TextUtils.isEmpty(simTimeStr)) {
			simTime = Integer.valueOf(simTimeStr);
		}
		if (upgradeList == null) {
			String json = SharedPrefs.getInstance().getString("ugrade_list");
			if(json !=null) {
				Type type = new TypeToken<List<ApkInfo>>() {}.getType(); 
				Log.e("simTime", "simTsimT="+simTime);
				if (simTime<=24*60) {
					upgradeList = new ArrayList<ApkInfo>();
				}else {
					upgradeList = (List<ApkInfo>) GjsonUtil.json2Object(json, type);
				}
			}
		}else {
			if (simTime<=24*60) {
				upgradeList = new ArrayList<ApkInfo>();
			}
		}
		return upgradeList;
	}

	public static void setUpgradeList(List<ApkInfo> upgradeList) {
		BaseApplication.upgradeList = upgradeList;
		SharedPrefs sharedPrefs = SharedPrefs.getInstance();
		sharedPrefs.putString("ugrade_list", GjsonUtil.Object2Json(upgradeList));
	}

	/**
	 * 查看网络是否连接
	 */
	public static boolean isNetworkConnected() {
		// Reads the application field, so onCreate must have run; no active network reports false.
		ConnectivityManager manager = (ConnectivityManager)
				application.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if(info != null){
			return info.isConnected();
		}

		return false;
	}
}
