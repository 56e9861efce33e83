package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Bytedance ad SDK's manager, which is not part of this build (ad services are
 * not rebuilt): it holds the settings it is given.
 */
public final class TTAdManager {
    private String appId;
    private String name;
    private int titleBarTheme;

    TTAdManager() {
    }

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdManager setTitleBarTheme(int titleBarTheme) {
        this.titleBarTheme = titleBarTheme;
        return this;
    }
}
