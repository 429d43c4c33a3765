/*
 * Gathers static helpers for an app market. They check network and install state, install a
 * downloaded package either silently through a shell or through the system installer, launch
 * installed apps, pick storage directories, read this app's own version and channel, and cache
 * splash ads. installApk drives the install path: it tries installSilently, falls back to
 * startInstaller, may call launchApp, then records the task through DownloadTaskManager.
 * getPackageState and getTaskPackageState turn a download task's HttpHandler.State and the
 * installed version codes into a PackageState. Splash ads share one lazily created DbUtils and are
 * fetched and stored by Runnables handed to AsyncExecutor.
 */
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
	/**
	 * Cache for getStateOrdinalMap, indexed by HttpHandler.State ordinal; null until first built.
	 */
	private static int[] stateOrdinals;

	// 下载状态到状态分支编号的映射
	private static int[] getStateOrdinalMap() {
		// Builds the table once and reuses it. Each entry is the switch branch used by the two
		// state methods. A state left without an entry keeps 0, which those switches send to their
		// default NOEXIST branch. Each assignment is guarded by NoSuchFieldError, so an enum
		// lacking one constant at runtime leaves only that slot at 0.
		int[] ordinals = stateOrdinals;
		if (ordinals == null) {
			ordinals = new int[HttpHandler.State.values().length];
			try {
				ordinals[HttpHandler.State.CANCELLED.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[HttpHandler.State.FAILURE.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[HttpHandler.State.LOADING.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[HttpHandler.State.STARTED.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[HttpHandler.State.SUCCESS.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[HttpHandler.State.WAITING.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			stateOrdinals = ordinals;
		}
		return ordinals;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A connection still being set up counts as available; a null active network means none.
		if ((networkInfo != null)
				&& (networkInfo.isConnectedOrConnecting()))
			return true;
		return false;
	}

	public static void installApk(Context context, DownLoadTaskInfo taskInfo) {
		if (taskInfo != null && taskInfo.getPackageName() != null) {
			// Marks this package in SharedPrefs, keyed by its package name, before installing.
			SharedPrefs.getInstance().putBoolean(taskInfo.getPackageName(), true);
		}
		// Auto install defaults to on when never set. From here taskInfo must be non-null, since
		// its path and package are read unconditionally.
		if (SharedPrefs.getInstance().getBoolean("MARKET_INSTALL_AUTO", true)) {
			boolean silentlyInstall = installSilently(
					taskInfo.getFileSavePath(),
					taskInfo.getPackageName());
			LogUtil.i("AGGTag", "zy= AppUtil-installApk-isSuccess- "+silentlyInstall);
			// installSilently reports success only when the installed version code changed. For
			// example, 12 before and 12 after gives false, so the system installer opens instead.
			if (!silentlyInstall) {
				startInstaller(context, taskInfo);
			} else if (isAutoStartEnabled()) {
				launchApp(taskInfo);
			}

		} else {
			startInstaller(context, taskInfo);
		}
		// Type 2 is saved whichever branch ran, including when the installer was only opened.
		taskInfo.setType(2);
		DownloadTaskManager.getInstance()
				.saveTask(taskInfo);
	}

	/** Opens the system installer on the downloaded file, first making it readable without a card. */
	private static void startInstaller(Context context, DownLoadTaskInfo taskInfo) {
		File file = new File(taskInfo.getFileSavePath());
		// Without mounted external storage the file lives under the internal base dir. The dir is
		// made traversable (755) and the file readable (644) by other processes so the installer
		// can read it.
		if (!isExternalStorageMounted()) {
			String temp = "chmod 755 " + StoragePaths.internalBaseDir;
			runShellCommand(temp);
			// The path is single-quoted so spaces or shell characters in it stay one argument.
			temp = "chmod 644 " + shellQuote(taskInfo.getFileSavePath());
			runShellCommand(temp);
		}
		Intent intent = new Intent();
		String mimeType = "application/vnd.android.package-archive";
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setType(mimeType);
		intent.setData(Uri.fromFile(file));
		// setData cleared the type set just before; setDataAndType sets both, and that pair is
		// what the intent carries.
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		// NEW_TASK lets this start from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String runShellCommand(String cmd) {
		String returnString = "";
		String delimiter = "";
		Random rand = new Random();
		// Draws digits without repeats until all ten are used, giving a random ordering such as
		// 3917026485 to serve as an end-of-output marker.
		while (delimiter.length() != 10) {
			String num = String.valueOf(rand.nextInt(10));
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
			// 2>&1 merges error output so failure messages are read too.
			writer.println(cmd + " 2>&1");
			// The shell stays open after the command, so echoing the marker tells the read loop
			// the output is complete instead of waiting for end of stream.
			writer.println("echo " + delimiter);

			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, and the marker line is appended before the
				// loop breaks, so the result ends with the marker.
				returnString += line;
				if (line.compareTo(delimiter) == 0) {
					break;
				}
			}

			reader.close();
			writer.close();
			// The shell was never sent exit, so destroy ends it.
			process.destroy();
		} catch (Exception e) {
			// On failure, whatever output had been gathered is returned, possibly "".
			e.printStackTrace();
		}

		return returnString;
	}

	private static String shellQuote(String arg) {
		// Wraps the text in single quotes and turns each embedded quote into '\'' (close, escaped
		// quote, reopen), so a'b becomes 'a'\''b'; null becomes 'null'.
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
		// The context must be an Activity or the cast throws. With no decor view yet, nothing is
		// done.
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
			// An unknown name throws NameNotFoundException, which is printed and leads to false.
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

	public static boolean launchApp(Object app) {
		DownLoadTaskInfo downLoadTaskInfo = null;
		if (app == null){
			return false;
		}

		// ApkInfo and AppDetailInfo are copied into a new DownLoadTaskInfo so a task record can be
		// saved after launching; any other type gives false.
		if ((app instanceof ApkInfo)) {
			downLoadTaskInfo = new DownLoadTaskInfo();
			downLoadTaskInfo.setPackageName(((ApkInfo) app).getPackName());
			downLoadTaskInfo.setClassCode(((ApkInfo) app).getClassCode());
			downLoadTaskInfo.setVersionName(((ApkInfo) app).getVerName());
			downLoadTaskInfo.setSource(((ApkInfo) app).getSource());
			downLoadTaskInfo.setFileName(((ApkInfo) app).getAppName());
			downLoadTaskInfo.setFileLength(((ApkInfo) app).getByteSize());
		} else if ((app instanceof AppDetailInfo)) {
			downLoadTaskInfo = new DownLoadTaskInfo();
			downLoadTaskInfo.setPackageName(((AppDetailInfo) app).getPackName());
			downLoadTaskInfo.setClassCode(((AppDetailInfo) app).getClassCode());
			downLoadTaskInfo.setVersionName(((AppDetailInfo) app).getVerName());
			downLoadTaskInfo.setSource(((AppDetailInfo) app).getSource());
			downLoadTaskInfo.setFileName(((AppDetailInfo) app).getAppName());
			downLoadTaskInfo.setFileLength(((AppDetailInfo) app).getByteSize());
		} else if ((app instanceof DownLoadTaskInfo)) {
			downLoadTaskInfo = (DownLoadTaskInfo) app;
		}

		if ((downLoadTaskInfo == null) || (downLoadTaskInfo.getPackageName() == null)) {
			return false;
		}
		String packageName = downLoadTaskInfo.getPackageName();
		boolean check = false;

		// The application context is used, hence NEW_TASK on the launch intent below.
		Context mContext = BaseApplication.getAppContext();
		//获取PackageManager
		PackageManager pm = mContext.getPackageManager();
		//创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Restricts the launcher query to this package; a failed lookup is only logged.
		try {
			//设置intent的包名，是否有必要？
			intent.setPackage(pm.getPackageInfo(packageName, 0).packageName);
		} catch (Exception e1) {
			LogUtil.e(TAG, e1);
		}

		//通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(intent, 0);

		//这里再增加一次
		if (resolveinfoList.size() == 0) {
			// Repeats the package lookup and query once when the first query found no launcher
			// activity.
			try {
				//设置intent的包名，是否有必要？
				intent.setPackage(pm.getPackageInfo(packageName, 0).packageName);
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
				// The first match is started by explicit component: the package name plus that
				// activity's class name.
				if (resolveinfo != null) {
					check = true;
					String activityName = resolveinfo.activityInfo.name;
					Intent T_intent = new Intent(Intent.ACTION_MAIN);
					T_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					T_intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName componentName = new ComponentName(packageName, activityName);

					T_intent.setComponent(componentName);
					try {
						//打开这个应用
						mContext.startActivity(T_intent);
						// Type 3 is saved only if startActivity returned normally; a thrown
						// exception gives false and saves nothing.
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
		// Opens the installer from the application context and returns false if startActivity
		// throws, for example when no activity handles the intent. NO_HISTORY keeps the installer
		// screen off the back stack.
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

	public static PackageState getPackageState(Context context, ApkInfo apkInfo, int versionCode) {
		DownLoadTaskInfo taskInfo = apkInfo.taskInfo;
		PackageState state;
		int installedCode;
		LogUtil.d(TAG, "取得的下载任务-->" + taskInfo);

		// With no task or no task state, only the installed version decides: -1 gives NOEXIST,
		// below versionCode gives NEEDUPDATE, otherwise INSTALLED. Installed 5 against an offered
		// 7 gives NEEDUPDATE.
		if ((taskInfo == null) || (taskInfo.getState() == null)) {
			installedCode = getInstalledVersionCode(context, apkInfo.getPackName());
			LogUtil.d(TAG, "取得的安装版本号-->info" + apkInfo.getPackName() + "--" + installedCode);
			if (installedCode == -1) state = PackageState.NOEXIST;
			else if (installedCode < versionCode)
				state = PackageState.NEEDUPDATE;
			else
				state = PackageState.INSTALLED;
			return state;
		}
		// Branch numbers from getStateOrdinalMap: 1 waiting, 2 and 3 loading, 4 failure, 5
		// cancelled, 6 success.
		switch (getStateOrdinalMap()[taskInfo.getState().ordinal()]) {
			case 1:
				state = PackageState.WAITING;
				break;
			case 2:
			case 3:
			{
				state = PackageState.LOADING;
				break;
			}
			case 4:
				state = PackageState.FAIL;
				break;
			case 5:
				state = PackageState.CANCEL;
				break;
			case 6:
				installedCode = getInstalledVersionCode(context, taskInfo.getPackageName());
				LogUtil.d(TAG, "当前安装的版本号-->" + installedCode + ",显示的版本号-->" + versionCode + ",下载的版本号-->" + taskInfo.getVersionCode());
				// For a finished download with installed 5 and offered 7: a downloaded 7 gives
				// SUCCESS while the file exists and NOEXIST once it is deleted; a downloaded 6
				// gives NEEDUPDATE; installed 7 gives INSTALLED. A missing install counts as -1,
				// so any offered version is newer.
				if ((taskInfo.getVersionCode() >= versionCode) && (versionCode > installedCode)) {
					if (new File(taskInfo.getFileSavePath()).exists())
						state = PackageState.SUCCESS;
					else
						state = PackageState.NOEXIST;
				} else if (versionCode > installedCode)
					state = PackageState.NEEDUPDATE;
				else
					state = PackageState.INSTALLED;
				break;
			default:
				state = PackageState.NOEXIST;
				break;
		}
		return state;
	}

	/**
	 * Applies the same rules as getPackageState, but takes the task and package name directly
	 * instead of reading them from an ApkInfo.
	 */
	public static PackageState getTaskPackageState(Context context, DownLoadTaskInfo taskInfo, String packageName, int versionCode) {
		PackageState state;
		int installedCode;
		if ((taskInfo == null) || (taskInfo.getState() == null)) {
			installedCode = getInstalledVersionCode(context, packageName);
			if (installedCode == -1) state = PackageState.NOEXIST;
			else if (installedCode < versionCode)
				state = PackageState.NEEDUPDATE;
			else
				state = PackageState.INSTALLED;
			return state;
		}

		// Same branch mapping and version rules as getPackageState.
		switch (getStateOrdinalMap()[taskInfo.getState().ordinal()]) {
			case 1:
				state = PackageState.WAITING;
				break;

			case 2:
			case 3:
			{
				state = PackageState.LOADING;
				break;
			}
			case 4:
				state = PackageState.FAIL;
				break;
			case 5:
				state = PackageState.CANCEL;
				break;
			case 6:
				installedCode = getInstalledVersionCode(context, taskInfo.getPackageName());
				LogUtil.d(TAG, "当前安装的版本号-->" + installedCode + ",显示的版本号-->" + versionCode + ",下载的版本号-->" + taskInfo.getVersionCode());
				if ((taskInfo.getVersionCode() >= versionCode) && (versionCode > installedCode)) {
					if (new File(taskInfo.getFileSavePath()).exists())
						state = PackageState.SUCCESS;
					else
						state = PackageState.NOEXIST;
				} else if (versionCode > installedCode)
					state = PackageState.NEEDUPDATE;
				else
					state = PackageState.INSTALLED;
				break;
			default:
				state = PackageState.NOEXIST;
				break;
		}
		return state;
	}

	/**
	 * Returns -1 when the package is unknown. GET_UNINSTALLED_PACKAGES also reports packages
	 * uninstalled with their data kept.
	 */
	public static int getInstalledVersionCode(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(TAG, e.toString());
			packageInfo = null;
		}
		if (packageInfo != null)
			return packageInfo.versionCode;
		return -1;
	}

	public static String getDownloadDir() {
		// isSdCardReady also creates the external data dir, so any of these three getters may
		// create it.
		if (isSdCardReady())
			return StoragePaths.externalBaseDir;
		return StoragePaths.internalBaseDir;
	}

	public static String getDataDir() {
		if (isSdCardReady())
			return StoragePaths.externalDataDir;
		// Falls back to the private files dir with a trailing separator, so callers can append a
		// file name.
		return getFilesDirWithSeparator(BaseApplication.getAppContext());
	}

	public static String getImageDir() {
		if (isSdCardReady())
			return StoragePaths.externalImageDir;
		return getFilesDirWithSeparator(BaseApplication.getAppContext());
	}

	private static String getFilesDirWithSeparator(Context context) {
		String temp = context.getFilesDir().getPath();
		return temp + File.separator;
	}

	/**
	 * True only when external storage is mounted and the external data dir exists or could be
	 * created; a failed mkdirs gives false.
	 */
	private static boolean isSdCardReady() {
		File dataDir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dataDir = new File(StoragePaths.externalDataDir);
			if (!dataDir.exists()) {
				return dataDir.mkdirs();
			}
		} else {
			return false;
		}
		return true;

	}

	private static boolean installSilently(String filePath, String packageName) {
		boolean flag = false;
		// Reads the version before installing so the final check can tell a real install from a
		// no-op. Not installed (-1) before and 12 after gives true.
		int installedBefore = getInstalledVersionCode(BaseApplication.getAppContext(), packageName);
		try {
			// Makes the file readable by others before pm reads it; this exec is not waited for.
			Runtime.getRuntime().exec(new String[] { "chmod", "644", filePath });
			File f3Obj = new File("/system/bin/aggdll");
			File f1Obj = new File("/dev/socket/adb2");
			File f2Obj = new File("/data/adb2");
			flag = false;
			// Any of three fixed marker paths existing counts like having su or being a system
			// app.
			if ((f3Obj.exists()) || (f1Obj.exists()) || (f2Obj.exists())) {
				//拥有root权限的设备
				flag = true;
			}
			//如果app拥有ROOT权限或者，app本身就是系统级别的，使用ROOT进行安装
			if (flag || isRooted() || isSystemApp(BaseApplication.getAppContext().getPackageName())) {
				String install = "pm install " + shellQuote(filePath);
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
						// Failures in the su path are ignored; the version check below still
						// decides the result.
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
			return isPackageInstalledByName(packageName)
					&& getInstalledVersionCode(BaseApplication.getAppContext(), packageName) != installedBefore;
		} catch (IOException e) {

		}
		// Reached when exec throws IOException.
		return false;
	}

	/**
	 * 按照包名判断式是否安装此包
	 *
	 * @param packagename
	 * @return true 安装
	 */
	public static boolean isPackageInstalledByName(String packagename) {

		// A null or empty name gives false without a lookup; any lookup exception also gives
		// false.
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
				// A package counts as a system app when its application flags carry FLAG_SYSTEM.
				if ((uid & ApplicationInfo.FLAG_SYSTEM) > 0) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static Boolean isRooted() {
		// Looks for an su file in six directories, then for su.d in the same ones; existence alone
		// counts.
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

		// Stays "" if this package cannot be found.
		String versionName = "";
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		LogUtil.i(TAG, "版本号-->" + versionName);
		return versionName;
	}

	public static int getVersionCode() {
		// 900 is returned when the lookup fails.
		int versionCode = 900;
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		LogUtil.i(TAG, "版本CODE-->" + versionCode);
		return versionCode;
	}

	public static String getPackageName() {

		return getAppContext().getPackageName();
	}

	public static String getChannelName(boolean stewardOnly) {
		// Returned as is when the lookup fails.
		String channelStr = "error channel";
		try {
			ApplicationInfo appInfo = getAppContext()
					.getPackageManager().getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			Log.e("market", "--应用程序的渠道号 =---->" + appInfo.packageName);
			// When stewardOnly is set and the package name contains a fixed fragment, the channel
			// comes from a string resource; otherwise it comes from the APP_CHANNEL meta-data
			// entry.
			if ((appInfo.packageName.contains("com.shyz.steward")) && (stewardOnly)) {
				channelStr = BaseApplication.getAppContext().getString(
						R.string.steward_Channel);
			} else {
				channelStr = appInfo.metaData
						.getString("APP_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return channelStr;
	}

	public static String getImei() {

		String imei = PhoneInfoUtil.getImei(getAppContext());
		LogUtil.v(TAG, "IMEI-->" + imei);
		return imei;

	}

	public static PackageManager getPackageManager() {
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
		// A missing id becomes the literal text "null", so callers always get non-null text.
		return deviceId == null ? "null" : deviceId;
	}

	public static boolean isAutoStartEnabled() {
		// Defaults to true when never set.
		return SharedPrefs.getInstance().getBoolean("market_download_auto_start",
				true);
	}

	/**
	 * 异步下载广告图片
	 */
	public static void cacheSplashImages(List<SplashADInfo.ApkListBean> listSplash) {
		// Each image is saved as adFileBase + index + ".jpg" after a 1 s delay. Each url is read
		// here, before SplashListSaver (queued next) rewrites imgUrl to that local path, so
		// downloads still use the remote address.
		for (int i = 0; i < listSplash.size(); i++) {
			String url = listSplash.get(i).getImgUrl();
			AsyncExecutor.execute(new DelayedImageDownloader(url, i));
}
		AsyncExecutor.execute(new SplashListSaver(listSplash));
	}

	public static void updateSplashAd(SplashADInfo.ApkListBean ad) {
		if (ad != null) {
			try {
				// Writes only the viewNum column of rows whose url equals this ad's url.
				AppUtil.getDb().update(ad, WhereBuilder.b(
						"url", "=", ad.getUrl()), "viewNum");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by the splash methods and SplashListSaver; created on the first getDb call.
	 */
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
			// Returns null when the query throws.
			result = getDb().findAll(SplashADInfo.ApkListBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void downloadImageAsync(String url, int i) {
		// A null or empty url is skipped, and no file is written for that index.
		if (url != null && !url.isEmpty()) {
			AsyncExecutor.execute(new ImageDownloader(url, i));
		}
	}

	public static void clearSplashCache() {
		try {
			// Rows are removed first; image files are removed later on AsyncExecutor.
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
		// Deletes only files; directories, including the one passed in, stay in place, emptied. A
		// missing path does nothing.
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
