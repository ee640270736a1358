/*
 * Stand-in for the Sobot customer-service SDK (not served here). The chat service's servers are not
 * rebuilt: it keeps what it is given so that the app's code runs.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static Context context;
    private static Information information;
    private static boolean notificationFlag;
    private static int smallIcon;
    private static int largeIcon;

    public static void a(Context context) {
        SobotApi.context = context.getApplicationContext();
    }

    /**
     * This stub only keeps the settings and opens nothing, whereas the Sobot SDK starts its chat
     * screen.
     */
    public static void startSobotChat(Context context, Information information) {
        SobotApi.information = information;
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        notificationFlag = flag;
        SobotApi.smallIcon = smallIcon;
        SobotApi.largeIcon = largeIcon;
    }
}
