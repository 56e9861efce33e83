package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu mobile ads SDK, which is not part of this build (ad services are not
 * rebuilt): it only remembers the app's id.
 */
public final class AdView {
    private static String appSid;

    private AdView() {
    }

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }
}
