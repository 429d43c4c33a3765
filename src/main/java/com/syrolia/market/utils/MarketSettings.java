/*
 * Lazily creates one shared settings object whose constructor computes the data, download and
 * image directory paths, creates any that are missing, and loads notification times, the hot key
 * and the first-run flag from SharedPrefs. The public static path fields are only assigned inside
 * that constructor, so getInstance or ensureInstance must run before they are read. Setters write
 * the new value to SharedPrefs first and then update the cached field. getUserId reads the user id
 * from a config file on first use, creating and saving one if needed.
 */
package com.syrolia.market.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public final class MarketSettings
{
	private static MarketSettings instance;

	public static String baseDir;
	public static String storageDir;
	public static String adImageFile;
	public static String adFileBase;
	// 图片目录
	public static String imageDir;

	private MarketSettings()
	{
		baseDir = AppUtil.getDataDir();
		File baseDirFile = new File(baseDir);
		if (!baseDirFile.exists())
		{
			baseDirFile.mkdirs();
		}
		storageDir = AppUtil.getDownloadDir();
		File storageDirFile = new File(storageDir);
		if (!storageDirFile.exists())
		{
			storageDirFile.mkdirs();
		}
		// Plain concatenation, so storageDir must already end with a separator; for example "/d/"
		// gives "/d/image/".
		imageDir = storageDir + "image" + File.separator;
		File imageDirFile = new File(imageDir);
		if (!imageDirFile.exists())
		{
			imageDirFile.mkdirs();
		}
		// The ad image path is adFileBase plus ".jpg", giving ".../image/market_ad.jpg".
		adImageFile = imageDir + "market_ad" + ".jpg";
		adFileBase = imageDir + "market_ad";

		marketNotiTime = SharedPrefs.getInstance().getInt("lastMarketNotiTime");
		appsNotiTime = SharedPrefs.getInstance().getInt("lastAppsNotiTime");
		nouseNotiTime = SharedPrefs.getInstance().getInt("lastNouseNotiTime");

		// Unlike the other values, this reads the preferences object directly, with an empty
		// string when the key is absent.
		hotKey = SharedPrefs.getInstance().preferences.getString("hot_key", "");
		firstRun = SharedPrefs.getInstance().getBoolean("isfirstrun", true);
	}

	public static MarketSettings getInstance()
	{
		if (instance == null)
		{
			instance = new MarketSettings();
		}
		return instance;
	}

	public static void ensureInstance()
	{
		if (instance == null)
		{
			instance = new MarketSettings();
		}
	}

	private int appsNotiTime;

	public final int getAppsNotiTime()
	{
		return appsNotiTime;
	}

	public final void setAppsNotiTime(int value)
	{
		SharedPrefs.getInstance().putInt("lastAppsNotiTime", value);
		appsNotiTime = value;
	}

	private String userId;

	//用户id保存在dataDir下的config.txt中
	public final String getUserId()
	{
		// baseDir is concatenated directly, so it must end with a separator.
		String uIdPath = baseDir + "config.txt";//配置文件路径
		if (userId == null)
		{
			LogUtil.log(this, "uId is no exit");
			try
			{
				FileInputStream fis = new FileInputStream(uIdPath);
				int len = fis.available();//获取文件的长度
				byte[] buffer = new byte[len];
				fis.read(buffer);
				fis.close();
				userId = new String(buffer, "utf-8");
				LogUtil.log(this, "uId is  get from file");
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// userId stays null when the file is missing or cannot be read, so only then does the
			// IMEI, or else the current time in milliseconds, become the id.
			if (userId == null)//从文件里也没取出来，才赋值
			{
				LogUtil.log(this, "uId is no get from file");
				if (AppUtil.getImei() != null)
				{
					userId = AppUtil.getImei();
				}
				else
				{
					userId = System.currentTimeMillis() + "";
				}
				// Saving the new id lets later runs read the same value back from the file.
				try
				{
					File uidFile = new File(uIdPath);
					PrintWriter pw = new PrintWriter(uidFile);
					pw.print(userId);
					pw.close();
					LogUtil.log(this, "save uId ok in file");
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		return userId;
	}

	private int marketNotiTime;

	private int nouseNotiTime;

	private String hotKey;

	public final String getHotKey()
	{
		return hotKey;
	}

	public final void setHotKey(String value)
	{
		SharedPrefs.getInstance().putString("hot_key", value);
		hotKey = value;
	}

	private boolean firstRun;

	public final boolean isFirstRun()
	{
		return firstRun;
	}

	public final void markNotFirstRun()
	{
		// Persisting false means the next constructor run loads firstRun as false.
		SharedPrefs.getInstance().putBoolean("isfirstrun", false);
		firstRun = false;
	}
}
