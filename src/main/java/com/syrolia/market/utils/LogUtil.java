/*
 * Sends each log call to android.util.Log through one private method, which turns the tag into a
 * name and appends any throwable's stack trace. The public methods differ only in the priority
 * they pass, and several names share the same priority.
 */
package com.syrolia.market.utils;

import android.util.Log;

/**
 * Log output for the whole app. Every form writes through {@link #println}; a tag may be a
 * String or any object, whose simple class name is then used.
 */
public final class LogUtil {

    private static void println(int priority, Object tag, String msg, Throwable tr) {
        // A String tag is used as is, null becomes the text "null", and any other object gives its
        // simple class name, so passing a MainActivity instance tags the line "MainActivity".
        String name = tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
        if (tr != null) {
            // The trace goes after a newline in the same message, so the message and its trace
            // come out as one log entry.
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        // String.valueOf turns a null msg into the text "null" before it is written.
        Log.println(priority, name, String.valueOf(msg));
    }

    public static void log(Object tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void logFor(Object tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void d(Object tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void debug(Object tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void v(Object tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void i(Object tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(Object tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void e(Object tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(Object tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void e(Object tag, Throwable tr) {
        // The throwable's own toString text serves as the message, and its stack trace follows
        // after a newline.
        println(Log.ERROR, tag, String.valueOf(tr), tr);
    }

    public static void error(Object tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }
}
