package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi ad SDK, which is not part of this build (ad services are not rebuilt):
 * it only remembers the account it was set up with.
 */
public final class InMobiSdk {
    private static String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }
}
