/*
 * Application class that readies SpUtil and ToastUtil at startup, before any activity runs. It
 * also offers static helpers to open the login page and to show or hide one shared, non-cancelable
 * progress dialog.
 */
package com.peltavan.fc.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.library.common.utils.SpUtil;
import com.library.common.utils.ToastUtil;
import com.peltavan.fc.ui.main.WebViewActivity;

public class App extends Application {
    /**
     * Holds one dialog at a time; the dialog keeps its activity referenced until hideLoading
     * clears it.
     */
    private static Dialog loadingDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
        ToastUtil.init(this);
    }

    /**
     * 打开不带标题栏的登录页
     */
    public static void toLogin(Context context) {
        WebViewActivity.start(context, "login", false);
    }

    /**
     * 可在H5的JS线程调用，在主线程显示
     */
    public static void loadingDefault(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses any earlier dialog first, so repeated calls never stack dialogs.
                hideLoading();
                loadingDialog = new Dialog(activity);
                loadingDialog.setContentView(new ProgressBar(activity));
                // The back key cannot close it; only hideLoading does.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so later calls do nothing.
        loadingDialog = null;
    }
}
