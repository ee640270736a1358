/*
 * Requests runtime permissions for an activity and reports the outcome to a PermissionsListener.
 * request drops permissions that are already granted; if none remain it calls onGranted at once,
 * and otherwise it parks the listener in a static slot and asks the system with a fixed request
 * code. The host activity must forward onRequestPermissionsResult to onResult, which checks that
 * code, takes the parked listener and reports the result.
 */
package com.library.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.library.common.base.PermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：页面和Fragment共用，结果由页面的onRequestPermissionsResult交回onResult
 */
public class PermissionUtil {
    private static final int REQUEST_CODE = 0x100;
    /**
     * Set by request and cleared by onResult, so only one request can be pending; a second request
     * made before the first answer replaces the earlier listener.
     */
    private static PermissionsListener pendingListener;

    public static void request(Activity activity, String[] permissions, PermissionsListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here, so the listener is called synchronously,
        // before request returns.
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        PermissionsListener listener = pendingListener;
        // The slot is cleared before the callback runs, so a listener that starts a new request
        // keeps its own slot, and a repeated result is ignored.
        pendingListener = null;
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // shouldShowRequestPermissionRationale is false for a permission refused with
                // do-not-ask-again. The |= keeps true once any denied permission hits that case;
                // for example, the results (denied, rationale true) followed by (denied, rationale
                // false) give true.
                alwaysDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied, alwaysDenied);
        }
    }
}
