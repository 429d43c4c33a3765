/*
 * Reads the device's packages through PackageManager in three ways. saveApkInfoToDB writes every
 * installed package to the ApkInfo table. getUserApps lists the installed non-system packages with
 * icons and file sizes. loadNotInstalledList covers APK files in the download folder whose package
 * is not installed. saveApkInfoToDB is the only method that writes to the database; the other two
 * list builders share toBitmap to turn package icons into bitmaps.
 */
package com.syrolia.market.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps on the device: installed apps (stored in the ApkInfo table), user apps, and the APK
 * files in the download folder that are not installed.
 */
public class AppManagerModel {

	/**
	 * Replaces the ApkInfo table with the installed packages and returns them as read back.
	 */
	public List<ApkInfo> saveApkInfoToDB(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ApkInfo> list = new ArrayList<ApkInfo>();
		// Flags 0 asks for no extra package data; system apps are included and marked with the
		// system flag.
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			ApkInfo info = new ApkInfo();
			info.setPackName(pi.packageName);
			info.setVerCode(pi.versionCode);
			info.setVerName(pi.versionName);
			if (pi.applicationInfo != null) {
				info.setAppName(String.valueOf(pi.applicationInfo.loadLabel(pm)));
				info.setSystemApp((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			}
			list.add(info);
		}
		try {
			DbUtils db = AppUtil.getDb();
			// Deleting all rows first drops the packages that were uninstalled since the last
			// save.
			db.deleteAll(ApkInfo.class);
			for (ApkInfo info : list) {
				db.saveOrUpdate(info);
			}
			// Returns the rows as stored rather than the built objects.
			return db.findAll(ApkInfo.class);
		} catch (DbException e) {
			LogUtil.e("AppManagerModel", e);
		}
		// On a database error, the freshly built list is returned instead of the stored rows.
		return list;
	}

	/**
	 * APK files in the download folder whose package is not installed, with label, icon, size
	 * (bytes) and version read from the file.
	 */
	public List<ApkInfo> loadNotInstalledList() {
		Context context = BaseApplication.getAppContext();
		PackageManager pm = context.getPackageManager();
		List<ApkInfo> list = new ArrayList<ApkInfo>();
		// listFiles returns null when the folder is missing or unreadable, and that case gives an
		// empty list.
		File[] files = new File(AppUtil.getDownloadDir()).listFiles();
		if (files == null) {
			return list;
		}
		for (File file : files) {
			if (!file.isFile() || !file.getName().endsWith(".apk")) {
				continue;
			}
			String path = file.getAbsolutePath();
			PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
			// Files the package manager cannot parse are skipped, and so are packages that are
			// already installed.
			if (pi == null || AppUtil.isPackageInstalled(context, pi.packageName)) {
				continue;
			}
			ApkInfo info = new ApkInfo();
			info.setPackName(pi.packageName);
			info.setVerCode(pi.versionCode);
			info.setVerName(pi.versionName);
			// The size is the file length in bytes, and the same value fills both size fields.
			info.setSize(file.length());
			info.setByteSize(file.length());
			if (pi.applicationInfo != null) {
				// An archive's ApplicationInfo carries no source path, so both paths are set to
				// the file before the label and icon are loaded from its resources.
				pi.applicationInfo.sourceDir = path;
				pi.applicationInfo.publicSourceDir = path;
				info.setAppName(String.valueOf(pi.applicationInfo.loadLabel(pm)));
				info.setPackIcon(toBitmap(pi.applicationInfo.loadIcon(pm)));
			} else {
				info.setAppName(pi.packageName);
			}
			list.add(info);
		}
		return list;
	}

	/**
	 * Installed apps that are not system apps, this market excluded, with label, icon, size of the
	 * package file and version.
	 */
	public List<ApkInfo> getUserApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ApkInfo> list = new ArrayList<ApkInfo>();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = pi.applicationInfo;
			// Leaves out packages without ApplicationInfo, system apps and this market itself.
			if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| pi.packageName.equals(context.getPackageName())) {
				continue;
			}
			ApkInfo info = new ApkInfo();
			info.setPackName(pi.packageName);
			info.setVerCode(pi.versionCode);
			info.setVerName(pi.versionName);
			info.setAppName(String.valueOf(ai.loadLabel(pm)));
			info.setPackIcon(toBitmap(ai.loadIcon(pm)));
			// The size counts only the base APK file, in bytes. A package without sourceDir keeps
			// the default size.
			if (ai.sourceDir != null) {
				long size = new File(ai.sourceDir).length();
				info.setSize(size);
				info.setByteSize(size);
			}
			list.add(info);
		}
		return list;
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable that holds a bitmap gives that bitmap directly, with no drawing.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as a plain colour, are drawn at 96 by 96
		// pixels.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
