/*
 * Holds process-wide static state for the library: the application context, two device identifier
 * strings, a preference helper and the award list. init builds an AppStore only while the stored
 * context is null, so only the first call runs the constructor. The constructor stores the
 * context, hands it to PreferUtil and then configures the Universal Image Loader disk cache; the
 * AppStore object itself is discarded.
 */
package com.syrolia.libdrawlottery;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrolia.libdrawlottery.entity.OfflineData;
import com.syrolia.libdrawlottery.util.IPhoneSubInfoUtil;
import com.syrolia.libdrawlottery.util.PreferUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppStore {
    /**
     * Null until the first init call, and that null check is what keeps the constructor from
     * running twice.
     */
    private static Context context;
    public static String mMobileImei;
    public static String mMobileIMSI;
    public static PreferUtil mPreferUtil;
    public static List<OfflineData> awardList = new ArrayList<>();

    /**
     * The context must be stored first, because initImageCache reads it back through getInstance.
     */
    private AppStore(Context context) {
        this.context = context;
        mPreferUtil = PreferUtil.getInstance();
        mPreferUtil.init(this.context);
        initImageCache();
    }

    /**
     * Returns the stored Context, not an AppStore, and returns null before init has run.
     */
    public static Context getInstance() {
        return context;
    }

    public static void init(Context pContext) {
        if (context == null) {
            new AppStore(pContext);
        }
    }

    /**
     * The identifier strings are overwritten on every call, even when the context was already set
     * by an earlier init.
     */
    public static void init(Context pContext, String pIMEI, String pIMSI) {
        if (context == null) {
            new AppStore(pContext);
        }
        mMobileImei = pIMEI;
        mMobileIMSI = pIMSI;
    }

    /**
     * Uses a directory on external storage when it is mounted, otherwise the app's own cache
     * directory, then gives that directory to ImageLoader with MD5-hashed file names.
     */
    private void initImageCache() {
        Context context = getInstance();
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断是否存在SD卡
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "cache/imageloader");
        }
        // Since && binds tighter than ||, the fallback is taken when there is no external storage,
        // or when the directory is missing and mkdirs fails.
        if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(
                getInstance()).denyCacheImageMultipleSizesInMemory()
                .diskCache(new LimitedAgeDiskCache(cacheDir,
                        20 * 1024 * 1024))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build());
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public static void setAwardList(List<OfflineData> pawardList) {
        awardList = pawardList;
    }

    /**
     * 获得手机唯一标识
     */
    private void setMobileImei() {
        Map<String, String> maps = IPhoneSubInfoUtil.getImeiMap(context);
        mMobileImei = IPhoneSubInfoUtil.getSmallestImei(context);
        mMobileIMSI = maps.remove(mMobileImei);
        if (mMobileImei == null) {
            mMobileImei = "null";
        }
        if (mMobileIMSI == null) {
            mMobileIMSI = "null";
        }
        mMobileImei = System.currentTimeMillis() + "";
        mMobileIMSI = String.valueOf(460017962001249L + new Random().nextInt(10000));
        Log.d("", "mMobileIMSI" + mMobileIMSI);
    }
}
