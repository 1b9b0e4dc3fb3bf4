package com.y635481979.wiy.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes simple values to the app's default SharedPreferences file.
 */
public class PreferencesUtils {

    /**
     * Stores the value synchronously and returns whether it was written.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
