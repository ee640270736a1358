/*
 * Holds compile-time configuration constants; the colour is a '#'-prefixed hex string.
 */
package com.peltavan.fc.config;

public class KeyConfig {
    /** 智齿客服的appkey：此处不放真实的key */
    public static final String SOBOT_APP_KEY = "";
    /** 智齿客服标题栏颜色 */
    public static final String SOBOT_TITLE_COLOR = "#FFFFFF";
}
