/*
 * Stand-in for the Umeng share SDK's ShareAction (the SDK is not served here): the share board hands the
 * page to Android's own share sheet.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Android's share sheet lists the apps that can take the page, so the platforms asked for are not kept. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (listener != null) {
            listener.onStart(null);
        }
        try {
            // Unlike Umeng's share board, this opens Android's chooser, and the thumb set on UMWeb
            // is never shown.
            activity.startActivity(Intent.createChooser(send, web.getTitle()));
            if (listener != null) {
                // onResult fires as soon as the chooser starts, with a null platform; Umeng
                // reports the chosen platform only after the share finishes.
                listener.onResult(null);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(null, e);
            }
        }
    }
}
