/*
 * Thin static wrappers over one private SharedPreferences file, looked up again by name on every
 * call. Writes use apply, so they return before the value reaches disk, while later reads in the
 * same process already see it.
 */
package com.ralretec.union.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "dlhm_union_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives "" and never null, so callers test the result with isEmpty.
        return preferences(context).getString(key, "");
    }
}
