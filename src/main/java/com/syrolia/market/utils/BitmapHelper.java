/*
 * Holds one shared BitmapUtils image loader for the app. Call init first to create it with RGB_565
 * decoding; getBitmapUtils and display then reuse it.
 */
package com.syrolia.market.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.syrolia.market.activity.BaseApplication;

public final class BitmapHelper
{
    private static BitmapUtils bitmapUtils;
    
    /**
     * The constructor only sets the static field, so init discards the instance it creates.
     */
    private BitmapHelper(Context context)
    {
        bitmapUtils = new BitmapUtils(context);
        // RGB_565 uses two bytes per pixel and drops alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }
    
    /**
     * 初始化
     * 
     * @param context
     */
    public static void init(Context context)
    {
        new BitmapHelper(context);
    }
    
    public static BitmapUtils getBitmapUtils()
    {
        if (bitmapUtils == null)
        {
            // If init has not run, the loader is built from the application context without the
            // RGB_565 setting.
            bitmapUtils = new BitmapUtils(BaseApplication.getAppContext());
        }
        return bitmapUtils;
    }
    
    public static void display(View view, String uri, int defaultIcoResId)
    {
        // These defaults are set on the shared loader, so each call changes the placeholder for
        // later loads too.
        bitmapUtils.configDefaultLoadingImage(defaultIcoResId);
        bitmapUtils.configDefaultLoadFailedImage(defaultIcoResId);
        bitmapUtils.display(view, uri);
    }
    
}
