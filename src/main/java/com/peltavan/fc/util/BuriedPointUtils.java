/*
 * Eager singleton that turns analytics events into log lines through LogUtils; it keeps no state,
 * so every caller shares the one instance.
 */
package com.peltavan.fc.util;

import com.library.common.utils.LogUtils;

/**
 * 埋点：统计服务不在本程序里，事件写入日志
 */
public class BuriedPointUtils {
    private static final BuriedPointUtils INSTANCE = new BuriedPointUtils();

    public static BuriedPointUtils getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        LogUtils.log("event " + eventId);
    }

    /**
     * Logs endTime minus startTime: a start of 1000 and an end of 1350 for page home give the line
     * page home 350ms, and a start later than the end gives a negative number.
     */
    public void onPageEvent(String pageId, long startTime, long endTime) {
        LogUtils.log("page " + pageId + " " + (endTime - startTime) + "ms");
    }
}
