/*
 * Sets the window's status-bar colour from a hex string or from a colour resource. Both paths
 * resolve to an ARGB int and go through setColor, which does nothing before Lollipop.
 */
package com.library.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class StatusBarUtil {
    /**
     * @param color 十六进制颜色值，如 #ffffff
     */
    public static void setStatusBarColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setColor(activity, Color.parseColor(color));
    }

    public static void setStatusBarColorRes(Activity activity, int colorRes) {
        setColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    private static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
