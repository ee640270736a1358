/*
 * Shows short toasts using the application context saved by init. On the main thread the toast is
 * shown directly; from any other thread it is posted to the main looper.
 */
package com.library.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 由Application在启动时init；可在任意线程调用（如H5的JS线程），在主线程显示
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        // Keeping the application context avoids holding on to whichever activity called init.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void showToast(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        // A toast needs a looper thread, so calls from a worker thread are handed to the main
        // thread instead of run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
