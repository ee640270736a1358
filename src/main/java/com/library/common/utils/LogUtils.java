/*
 * Writes debug log lines under one fixed tag; String.valueOf makes a null message print as the
 * text null.
 */
package com.library.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
