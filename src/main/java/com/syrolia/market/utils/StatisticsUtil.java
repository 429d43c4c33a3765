package com.syrolia.market.utils;

import android.content.Context;

/**
 * Usage statistics. No analytics service is part of this build, so events and page changes are
 * written to the log; onEvent holds the job and the other event names call it.
 */
public final class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        LogUtil.i("STATISTICS", "event:" + eventId + " from " + context.getClass().getSimpleName());
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void uploadEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void event(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onPause(Context context) {
        LogUtil.i("STATISTICS", "pause:" + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        LogUtil.i("STATISTICS", "resume:" + context.getClass().getSimpleName());
    }
}
