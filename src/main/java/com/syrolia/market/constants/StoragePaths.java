package com.syrolia.market.constants;

import android.os.Environment;

import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.utils.AppUtil;

import java.io.File;

/**
 * Storage folders. They match MarketSettings: downloaded APKs in the base dir (external when the
 * card is ready, else the app's files), which is also the data dir; pictures in its "image"
 * folder, splash ads as market_ad&lt;n&gt;.jpg there.
 */
public class StoragePaths {

	public static final String externalBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "market" + File.separator;

	/** The app's files folder, as AppUtil.getDataDir gives it without a card. */
	public static final String internalBaseDir = BaseApplication.getAppContext().getFilesDir().getAbsolutePath()
			+ File.separator;

	/** The APK files are installed from the data dir, so it is the download folder. */
	public static final String externalDataDir = externalBaseDir;

	public static final String externalImageDir = externalBaseDir + "image" + File.separator;

	/** Same value as MarketSettings.adFileBase. */
	public static final String adFileBase = AppUtil.getDownloadDir() + "image" + File.separator + "market_ad";
}
