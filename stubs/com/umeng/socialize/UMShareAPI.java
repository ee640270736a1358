/*
 * Stand-in for the Umeng share SDK's UMShareAPI (the SDK is not served here). Android's share sheet, which
 * ShareAction uses, keeps no state in the activity, so these calls have nothing to do.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Umeng passes results on to platform SDK callbacks here; this stub drops them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
