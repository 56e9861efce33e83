package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Bytedance ad SDK's factory (ad services are not rebuilt): one manager per
 * process.
 */
public final class TTAdManagerFactory {
    private static TTAdManager manager;

    private TTAdManagerFactory() {
    }

    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
