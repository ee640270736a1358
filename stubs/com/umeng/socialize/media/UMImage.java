/*
 * Stand-in for the Umeng share SDK's UMImage (the SDK is not served here): it holds the image address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
