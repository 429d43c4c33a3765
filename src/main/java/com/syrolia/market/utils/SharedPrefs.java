/*
 * Wraps one SharedPreferences file and its editor in a singleton. init must run before
 * getInstance, which otherwise returns null. Each put method writes through the shared editor and
 * commits straight away. Objects are stored as JSON strings and read back with the class the
 * caller passes.
 */
package com.syrolia.market.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 快捷SharedPreferences类
 */
public final class SharedPrefs {

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Set only by init; calling init again replaces it.
     */
    private static SharedPrefs instance;

    public static synchronized SharedPrefs getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     * @param name
     * @param mode
     */
    public static void init(Context context, String name, int mode) {
        instance = new SharedPrefs();
        instance.context = context;
        // The name and mode are passed to Context.getSharedPreferences as they are.
        instance.preferences = instance.context.getSharedPreferences(name, mode);
        // A single editor is reused by every write.
        instance.editor = instance.preferences.edit();
    }

    private SharedPrefs() {

    }

    // ////////// 读数据 //////////
    // //////////////////////////////////////////////////////////////////////////////////////////////

    public final boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public final boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public final String getString(String key) {
        // Returns null when the key is missing.
        return preferences.getString(key, null);
    }

    public final int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public final int getInt(String key) {
        // Returns 0 when the key is missing.
        return preferences.getInt(key, 0);
    }

    // ////////// 写数据 //////////

    /**
     * put string
     */
    public final void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        editor.commit();
    }

    /**
     * put int
     */
    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * put boolean
     */
    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    // ////////// 写object //////////
    // ///////////////////////////////////////////////////////////////////////////////////////////
    public final void putObject(String key, Object obj) {
        if (obj == null) {
            editor.putString(key, null);
        }
        if (key == null || key.equals("")) {
            // An empty or null key is rejected before anything is committed.
            throw new IllegalArgumentException(
                    "key is empty or null");
        }

        // The object is serialized to JSON and stored as a plain string.
        String json = GjsonUtil.Object2Json(obj);
        editor.putString(key, json);
        editor.commit();

    }

    public final <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        T t = null;
        // A missing or empty value returns null without parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                t = GjsonUtil.json2Object(json, clazz);
            } catch (Exception e) {
                // A stored value that cannot be parsed into the requested class is reported as an
                // IllegalArgumentException.
                throw new IllegalArgumentException(
                        "Object storaged with key "
                                + key + " is instanceof other class");
            }
        }
        return t;
    }
}
