package com.library.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 由Application在启动时init
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
