/*
 * Stores and reads string and boolean settings in one private SharedPreferences file named
 * qq360_config.
 */
package com.brirevan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (last login, logout flag, device id), in private preferences.
 */
public class LocalConfigManager {

    private static final String PREFS = "qq360_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String readSecureString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveSecure(Context context, String key, String value) {
        // commit writes to disk before returning, so each save blocks the caller until the write
        // ends; its boolean result is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean readSecureBoolean(Context context, String key, boolean defValue) {
        // Each key must be read with the type it was saved with; SharedPreferences throws
        // ClassCastException otherwise.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveSecureBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
