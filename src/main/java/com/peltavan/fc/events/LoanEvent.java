/*
 * Immutable event holding the Context that subscribers should use.
 */
package com.peltavan.fc.events;

import android.content.Context;

/**
 * 上传借贷信息，由程序的其他部分订阅
 */
public class LoanEvent {
    public final Context context;

    public LoanEvent(Context context) {
        this.context = context;
    }
}
