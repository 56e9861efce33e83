/*
 * Carries only err_code from the activation reply; it reads 0 when absent.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * Reply to activating the Changshi free-flow service.
 */
public final class UnicomChangShiActivateBean {
    private int err_code;

    public final int getErr_code() {
        return err_code;
    }
}
