/*
 * Adds err_code to the inherited data and data2 wrappers, so one parse yields all three.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * Reply to the order query: the Changshi info with an error code.
 */
public final class UnicomOrderQueryBean extends UnicomChangShiInfoBean {
    private int err_code;

    public final int getErr_code() {
        return err_code;
    }
}
