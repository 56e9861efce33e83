/*
 * Holds one flag, enable, which is set by reflection and reads false when never set.
 */
package com.quavabex.service.response.baiduholycard;

/**
 * Binding state of the Baidu card, as saved in preferences.
 */
public final class BdBindingInfo {
    private boolean enable;

    public final boolean isEnable() {
        return enable;
    }
}
