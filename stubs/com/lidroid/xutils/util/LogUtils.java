// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.util;

import android.util.Log;

/** Static logging to android.util.Log under one tag. */
public final class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
