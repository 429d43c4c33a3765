/*
 * A lazily created singleton around one preferences file named libdrawlottery. init must run
 * before getString or putString, because only init assigns preferences.
 */
package com.syrolia.libdrawlottery.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's SharedPreferences, set up once by AppStore.
 */
public class PreferUtil {
    private static PreferUtil instance;
    private SharedPreferences preferences;

    public static synchronized PreferUtil getInstance() {
        if (instance == null) {
            instance = new PreferUtil();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("libdrawlottery", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously and returns only once the write has finished.
        preferences.edit().putString(key, value).commit();
    }
}
