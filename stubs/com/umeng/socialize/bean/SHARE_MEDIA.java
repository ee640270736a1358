/*
 * Stand-in for the Umeng share SDK's platform list (the SDK is not served here).
 */
package com.umeng.socialize.bean;

/**
 * The Umeng enum lists many more platforms than these four.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, QZONE, WEIXIN_CIRCLE
}
