package com.syrolia.market.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.syrolia.market.R;
import com.syrolia.market.constants.StoragePaths;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.AppDetailInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.entity.SplashADInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Random;

public class AppUtil {
	private static final String TAG = AppUtil.class.getSimpleName();
	private static int[] stateOrdinals;

	// 下载状态到状态分支编号的映射
	private static int[] getStateOrdinalMap() {
		int[] localArrayOfInt = stateOrdinals;
		if (localArrayOfInt == null) {
			localArrayOfInt = new int[HttpHandler.State.values().length];
			try {
				localArrayOfInt[HttpHandler.State.CANCELLED.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				localArrayOfInt[HttpHandler.State.FAILURE.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				localArrayOfInt[HttpHandler.State.LOADING.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				localArrayOfInt[HttpHandler.State.STARTED.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				localArrayOfInt[HttpHandler.State.SUCCESS.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
			try {
				localArrayOfInt[HttpHandler.State.WAITING.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			stateOrdinals = localArrayOfInt;
		}
		return localArrayOfInt;
	}

	public static boolean isNetworkAvailable(Context paramContext) {
		NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((localNetworkInfo != null)
				&& (localNetworkInfo.isConnectedOrConnecting()))
			return true;
		return false;
	}

	public static void installApk(Context context, DownLoadTaskInfo paramDownLoadTaskInfo) {
		if (paramDownLoadTaskInfo != null && paramDownLoadTaskInfo.getPackageName() != null) {
			com.syrolia.market.utils.SharedPrefs
					.getInstance().putBoolean(paramDownLoadTaskInfo.getPackageName(), true);
		}
		if (com.syrolia.market.utils.SharedPrefs.getInstance().getBoolean("MARKET_INSTALL_AUTO", true)) {
			boolean silentlyInstall = installSilently(
					paramDownLoadTaskInfo.getFileSavePath(),
					paramDownLoadTaskInfo.getPackageName());
			LogUtil.i("AGGTag", "zy= AppUtil-installApk-isSuccess- "+silentlyInstall);
			if (!silentlyInstall) {
				File file = new File(paramDownLoadTaskInfo.getFileSavePath());
				if (!isExternalStorageMounted()) {
					String temp = "chmod 755 " + StoragePaths.internalBaseDir;
					runShellCommand(temp);
					temp = "chmod 644 " + shellQuote(paramDownLoadTaskInfo.getFileSavePath());
					runShellCommand(temp);
				}
				Intent localIntent = new Intent();
				String str = "application/vnd.android.package-archive";
				localIntent.setAction("android.intent.action.VIEW");
				localIntent.addCategory("android.intent.category.DEFAULT");
				localIntent.setType(str);
				localIntent.setData(Uri.fromFile(file));
				localIntent.setDataAndType(Uri.fromFile(file), str);
				localIntent.setFlags(268435456);
				context.startActivity(localIntent);
			} else if (isAutoStartEnabled()) {
				launchApp(paramDownLoadTaskInfo);
			}

		} else {
			File file = new File(paramDownLoadTaskInfo.getFileSavePath());
			if (!isExternalStorageMounted()) {
				String temp = "chmod 755 " + StoragePaths.internalBaseDir;
				runShellCommand(temp);
				temp = "chmod 644 " + shellQuote(paramDownLoadTaskInfo.getFileSavePath());
				runShellCommand(temp);
			}
			Intent localIntent = new Intent();
			String str = "application/vnd.android.package-archive";
			localIntent.setAction("android.intent.action.VIEW");
			localIntent.addCategory("android.intent.category.DEFAULT");
			localIntent.setType(str);
			localIntent.setData(Uri.fromFile(file));
			localIntent.setDataAndType(Uri.fromFile(file), str);
			localIntent.setFlags(268435456);
			context.startActivity(localIntent);


		}
		paramDownLoadTaskInfo.setType(2);
		DownloadTaskManager.getInstance()
				.saveTask(paramDownLoadTaskInfo);
	}

	private static String runShellCommand(String cmd) {
		String returnString = "";
		String delimiter = "";
		Random rand = new Random();
		while (delimiter.length() != 10) {
			String num = new Integer(rand.nextInt(10)).toString();
			if (delimiter.indexOf(num) == -1) {
				delimiter += num;
			}
		}

		Process process;
		BufferedReader reader;
		PrintWriter writer;
		String line;

		ProcessBuilder pb = new ProcessBuilder("/system/bin/sh");
		String root = "/";
		pb.directory(new File(root));
		try {
			process = pb.start();

			reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(process.getOutputStream())), true);
			writer.println(cmd + " 2>&1");
			writer.println("echo " + delimiter);

			while ((line = reader.readLine()) != null) {
				returnString += line;
				if (line.compareTo(delimiter) == 0) {
					break;
				}
			}

			reader.close();
			writer.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnString;
	}

	private static String shellQuote(String arg) {
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	private static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideSoftInput(Context activity) {
		View peekDecorView = ((Activity) activity).getWindow().peekDecorView();
		if (peekDecorView != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
		}
	}

	/**
	 * 判断包名安装状态
	 */
	public static boolean isPackageInstalled(Context context, String packname) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packname, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}

	public static boolean launchApp(Object paramObject) {
		DownLoadTaskInfo downLoadTaskInfo = null;
		if (paramObject == null){
			return false;
		}

		if ((paramObject instanceof ApkInfo)) {
			downLoadTaskInfo = new DownLoadTaskInfo();
			downLoadTaskInfo.setPackageName(((ApkInfo) paramObject).getPackName());
			downLoadTaskInfo.setClassCode(((ApkInfo) paramObject).getClassCode());
			downLoadTaskInfo.setVersionName(((ApkInfo) paramObject).getVerName());
			downLoadTaskInfo.setSource(((ApkInfo) paramObject).getSource());
			downLoadTaskInfo.setFileName(((ApkInfo) paramObject).getAppName());
			downLoadTaskInfo.setFileLength(((ApkInfo) paramObject).getByteSize());
		} else if ((paramObject instanceof AppDetailInfo)) {
			downLoadTaskInfo = new DownLoadTaskInfo();
			downLoadTaskInfo.setPackageName(((AppDetailInfo) paramObject).getPackName());
			downLoadTaskInfo.setClassCode(((AppDetailInfo) paramObject).getClassCode());
			downLoadTaskInfo.setVersionName(((AppDetailInfo) paramObject).getVerName());
			downLoadTaskInfo.setSource(((AppDetailInfo) paramObject).getSource());
			downLoadTaskInfo.setFileName(((AppDetailInfo) paramObject).getAppName());
			downLoadTaskInfo.setFileLength(((AppDetailInfo) paramObject).getByteSize());
		} else if ((paramObject instanceof DownLoadTaskInfo)) {
			downLoadTaskInfo = (DownLoadTaskInfo) paramObject;
		}

		if ((downLoadTaskInfo == null) || (downLoadTaskInfo.getPackageName() == null)) {
			return false;
		}
		String str = downLoadTaskInfo.getPackageName();
		boolean check = false;

		Context mContext = BaseApplication.getAppContext();
		//获取PackageManager
		PackageManager pm = mContext.getPackageManager();
		//创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		try {
			//设置intent的包名，是否有必要？
			intent.setPackage(pm.getPackageInfo(str, 0).packageName);
		} catch (Exception e1) {
			LogUtil.e(TAG, e1);
		}

		//通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(intent, 0);

		//这里再增加一次
		if (resolveinfoList.size() == 0) {
			try {
				//设置intent的包名，是否有必要？
				intent.setPackage(pm.getPackageInfo(str, 0).packageName);
				resolveinfoList = pm.queryIntentActivities(intent, 0);
			} catch (Exception e1) {
				LogUtil.e(TAG, e1);
			}
		}

		try {
			//如果可启动
			if (resolveinfoList.size() != 0) {
				//获取第一条数据，
				ResolveInfo resolveinfo = resolveinfoList.iterator().next();
				if (resolveinfo != null) {
					check = true;
					String activityName = resolveinfo.activityInfo.name;
					Intent T_intent = new Intent(Intent.ACTION_MAIN);
					T_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					T_intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName componentName = new ComponentName(str, activityName);

					T_intent.setComponent(componentName);
					try {
						//打开这个应用
						mContext.startActivity(T_intent);
						downLoadTaskInfo.setType(3);
						DownloadTaskManager.getInstance().saveTask(downLoadTaskInfo);
						check = true;
					} catch (Exception e) {
						check = false;
					}
				} else {
					check = false;
				}
			} else {
				check = false;
			}
		} catch (Exception e) {
			check = false;
		}

		return check;
	}

	public static boolean openApkFile(String uri) {
		try {
			Intent intent = new Intent();
			File fapk = new File(uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(fapk),
					"application/vnd.android.package-archive");
			BaseApplication.getAppContext().startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static PackageState getPackageState(Context paramContext, ApkInfo paramApkInfo, int paramInt) {
		DownLoadTaskInfo localDownLoadTaskInfo = paramApkInfo.taskInfo;
		PackageState localPackageState;
		int i;
		LogUtil.d(TAG, "取得的下载任务-->" + localDownLoadTaskInfo);

		if ((localDownLoadTaskInfo == null) || (localDownLoadTaskInfo.getState() == null)) {
			i = getInstalledVersionCode(paramContext, paramApkInfo.getPackName());
			LogUtil.d(TAG, "取得的安装版本号-->info" + paramApkInfo.getPackName() + "--" + i);
			if (i == -1) localPackageState = PackageState.NOEXIST;
			else if (i < paramInt)
				localPackageState = PackageState.NEEDUPDATE;
			else
				localPackageState = PackageState.INSTALLED;
			return localPackageState;
		}
		switch (getStateOrdinalMap()[localDownLoadTaskInfo.getState().ordinal()]) {
			case 1:
				localPackageState = PackageState.WAITING;
				break;
			case 2:
			case 3:
			{
				localPackageState = PackageState.LOADING;
				break;
			}
			case 4:
				localPackageState = PackageState.FAIL;
				break;
			case 5:
				localPackageState = PackageState.CANCEL;
				break;
			case 6:
				i = getInstalledVersionCode(paramContext, localDownLoadTaskInfo.getPackageName());
				LogUtil.d(TAG, "当前安装的版本号-->" + i + ",显示的版本号-->" + paramInt + ",下载的版本号-->" + localDownLoadTaskInfo.getVersionCode());
				if ((localDownLoadTaskInfo.getVersionCode() >= paramInt) && (paramInt > i)) {
					if (new File(localDownLoadTaskInfo.getFileSavePath()).exists())
						localPackageState = PackageState.SUCCESS;
					else
						localPackageState = PackageState.NOEXIST;
				} else if (paramInt > i)
					localPackageState = PackageState.NEEDUPDATE;
				else
					localPackageState = PackageState.INSTALLED;
				break;
			default:
				localPackageState = PackageState.NOEXIST;
				break;
		}
		return localPackageState;
	}

	public static PackageState getTaskPackageState(Context paramContext, DownLoadTaskInfo paramDownLoadTaskInfo, String paramString, int paramInt) {
		PackageState localPackageState;
		int i;
		if ((paramDownLoadTaskInfo == null) || (paramDownLoadTaskInfo.getState() == null)) {
			i = getInstalledVersionCode(paramContext, paramString);
			if (i == -1) localPackageState = PackageState.NOEXIST;
			else if (i < paramInt)
				localPackageState = PackageState.NEEDUPDATE;
			else
				localPackageState = PackageState.INSTALLED;
			return localPackageState;
		}

		switch (getStateOrdinalMap()[paramDownLoadTaskInfo.getState().ordinal()]) {
			case 1:
				localPackageState = PackageState.WAITING;
				break;

			case 2:
			case 3:
			{
				localPackageState = PackageState.LOADING;
				break;
			}
			case 4:
				localPackageState = PackageState.FAIL;
				break;
			case 5:
				localPackageState = PackageState.CANCEL;
				break;
			case 6:
				i = getInstalledVersionCode(paramContext, paramDownLoadTaskInfo.getPackageName());
				LogUtil.d(TAG, "当前安装的版本号-->" + i + ",显示的版本号-->" + paramInt + ",下载的版本号-->" + paramDownLoadTaskInfo.getVersionCode());
				if ((paramDownLoadTaskInfo.getVersionCode() >= paramInt) && (paramInt > i)) {
					if (new File(paramDownLoadTaskInfo.getFileSavePath()).exists())
						localPackageState = PackageState.SUCCESS;
					else
						localPackageState = PackageState.NOEXIST;
				} else if (paramInt > i)
					localPackageState = PackageState.NEEDUPDATE;
				else
					localPackageState = PackageState.INSTALLED;
				break;
			default:
				localPackageState = PackageState.NOEXIST;
				break;
		}
		return localPackageState;
	}

	public static int getInstalledVersionCode(Context paramContext, String paramString) {
		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 8192);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			LogUtil.d(TAG, localNameNotFoundException.toString());
			localPackageInfo = null;
		}
		if (localPackageInfo != null)
			return localPackageInfo.versionCode;
		return -1;
	}

	public static String getDownloadDir() {
		if (isSdCardReady())
			return StoragePaths.externalBaseDir;
		return StoragePaths.internalBaseDir;
	}

	public static String getDataDir() {
		if (isSdCardReady())
			return StoragePaths.externalDataDir;
		return getFilesDirWithSeparator(BaseApplication.getAppContext());
	}

	public static String getImageDir() {
		if (isSdCardReady())
			return StoragePaths.externalImageDir;
		return getFilesDirWithSeparator(BaseApplication.getAppContext());
	}

	private static String getFilesDirWithSeparator(Context paramContext) {
		String temp = paramContext.getFilesDir().getPath();
		return temp + File.separator;
	}

	private static boolean isSdCardReady() {
		File localFile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			localFile = new File(StoragePaths.externalDataDir);
			if (!localFile.exists()) {
				return localFile.mkdirs();
			}
		} else {
			return false;
		}
		return true;

	}

	private static boolean installSilently(String paramString1, String paramString2) {
		boolean flag = false;
		int installedBefore = getInstalledVersionCode(BaseApplication.getAppContext(), paramString2);
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", "644", paramString1 });
			File f3Obj = new File("/system/bin/aggdll");
			File f1Obj = new File("/dev/socket/adb2");
			File f2Obj = new File("/data/adb2");
			flag = false;
			if ((f3Obj.exists()) || (f1Obj.exists()) || (f2Obj.exists())) {
				//拥有root权限的设备
				flag = true;
			}
			//如果app拥有ROOT权限或者，app本身就是系统级别的，使用ROOT进行安装
			if (flag || isRooted() || isSystemApp(BaseApplication.getAppContext().getPackageName())) {
				String install = "pm install " + shellQuote(paramString1);
				//先判断系统是否拥有ROOT权限
				if (isRooted() && (!isSystemApp(BaseApplication.getAppContext().getPackageName()))) {
					String cmd1 = "su";
					Runtime runtime = Runtime.getRuntime();
					Process process = null;
					try {
						process = runtime.exec(cmd1);
						OutputStream outputStream = process.getOutputStream();
						OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
						outputStreamWriter.write(install);
						install = "\n";
						outputStreamWriter.write(install);
						outputStreamWriter.flush();
						install = "exit\n";
						outputStreamWriter.write(install);
						outputStreamWriter.close();
						process.waitFor();

					} catch (Exception e) {
					} finally {
						if (process != null) {
							process.destroy();
						}
					}
				} else {
					runShellCommand(install);
				}
			}
			// An update counts only when the installed version changed.
			return isPackageInstalledByName(paramString2)
					&& getInstalledVersionCode(BaseApplication.getAppContext(), paramString2) != installedBefore;
		} catch (IOException e) {

		}
		return false;
	}

	/**
	 * 按照包名判断式是否安装此包
	 *
	 * @param packagename
	 * @return true 安装
	 */
	public static boolean isPackageInstalledByName(String packagename) {

		if (!TextUtils.isEmpty(packagename)) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = BaseApplication.getAppContext().getPackageManager().getPackageInfo(packagename, 0);
				if (packageInfo != null) {
					return true;
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * 是否为系统应用程序
	 *
	 * @param packname
	 * @return 如果packname所在包名为系统应用程序则返回true否则返回false
	 */
	private static boolean isSystemApp(String packname) {
		try {
			PackageInfo packageInfo = BaseApplication.getAppContext().getPackageManager().getPackageInfo(packname, 0);
			if (packageInfo != null) {
				int uid = packageInfo.applicationInfo.flags;
				if ((uid & ApplicationInfo.FLAG_SYSTEM) > 0) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static Boolean isRooted() {
		String[] paths = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/", "/su/" };
		try {
			for (String path : paths) {
				if (new File(path + "su").exists()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		try {
			for (String path : paths) {
				if (new File(path + "su.d").exists()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static String getVersionName() {

		String versionName = "";
		try {
			PackageInfo localPackageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getPackageName2(), 16384);
			versionName = localPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException localException) {
		}
		LogUtil.i(TAG, "版本号-->" + versionName);
		return versionName;
	}

	public static int getVersionCode() {
		int versionCode = 900;
		try {
			PackageInfo localPackageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getPackageName2(), 16384);
			versionCode = localPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException localException) {
		}
		LogUtil.i(TAG, "版本CODE-->" + versionCode);
		return versionCode;
	}

	public static String getPackageName2() {

		return getAppContext().getPackageName();
	}

	public static String getChannelName(boolean stewardOnly) {
		String channelStr = "error channel";
		try {
			ApplicationInfo localApplicationInfo = getAppContext()
					.getPackageManager().getApplicationInfo(getPackageName2(),
							PackageManager.GET_META_DATA);
			Log.e("market", "--应用程序的渠道号 =---->" + localApplicationInfo.packageName);
			if ((localApplicationInfo.packageName.contains("com.shyz.steward")) && (stewardOnly)) {
				channelStr = BaseApplication.getAppContext().getString(
						R.string.steward_Channel);
			} else {
				channelStr = localApplicationInfo.metaData
						.getString("APP_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}
		return channelStr;
	}

	public static String getImei() {

		String imei = PhoneInfoUtil.getImei(getAppContext());
		LogUtil.v(TAG, "IMEI-->" + imei);
		return imei;

	}

	public static PackageManager getPackageManager2() {
		return getAppContext().getPackageManager();
	}

	public static Context getAppContext() {
		return BaseApplication.getAppContext().getApplicationContext();
	}

	public static String getAppName() {
		return getAppContext().getString(R.string.app_name);
	}

	public static String getAppleStoreName() {
		return getAppContext().getString(R.string.apple_store);
	}

	public static String getMarketName() {
		return getAppContext().getString(R.string.market_name);
	}

	public static String getAutoStartText() {
		return getAppContext().getString(R.string.autostart);
	}

	public static String getDeviceId() {
		String deviceId = PhoneInfoUtil.getDeviceId(getAppContext());
		return deviceId == null ? "null" : deviceId;
	}

	public static boolean isAutoStartEnabled() {
		return com.syrolia.market.utils.SharedPrefs.getInstance().getBoolean("market_download_auto_start",
				true);
	}

	/**
	 * 异步下载广告图片
	 */
	public static void cacheSplashImages(List<SplashADInfo.ApkListBean> listSplash) {
		for (int i = 0; i < listSplash.size(); i++) {
			String url = listSplash.get(i).getImgUrl();
			AsyncExecutor.execute(new DelayedImageDownloader(url, i));
}
		AsyncExecutor.execute(new SplashListSaver(listSplash));
	}

	public static void updateSplashAd(SplashADInfo.ApkListBean ad) {
		if (ad != null) {
			try {
				AppUtil.getDb().update(ad, WhereBuilder.b(
						"url", "=", ad.getUrl()), "viewNum");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private static DbUtils dbUtils;

	public static DbUtils getDb() {
		if (dbUtils == null) {
			DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(
					BaseApplication.getAppContext());
			daoConfig.setDbName("Splash.db");
			dbUtils = DbUtils.create(daoConfig);
		}
		return dbUtils;
	}

	/**
	 * 加载广告列表
	 */
	public static List<SplashADInfo.ApkListBean> loadSplashAds() {
		List<SplashADInfo.ApkListBean> result = null;
		try {
			result = getDb().findAll(SplashADInfo.ApkListBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void downloadImageAsync(String url, int i) {
		if (url != null && !url.isEmpty()) {
			AsyncExecutor.execute(new ImageDownloader(url, i));
		}
	}

	public static void clearSplashCache() {
		try {
			getDb().deleteAll(SplashADInfo.ApkListBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		AsyncExecutor.execute(new SplashCacheCleaner());
	}

	/**
	 * 递归删除所有文件
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		}
	}

}
