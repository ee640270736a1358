/*
 * Gives static access to one private SharedPreferences file. init must run first, because
 * getString on the still-null reference throws NullPointerException.
 */
package com.library.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences，由Application在启动时init
 */
public class SpUtil {
    public static final String NAME = "config";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key yields the empty default instead of null.
        return preferences.getString(key, "");
    }
}
