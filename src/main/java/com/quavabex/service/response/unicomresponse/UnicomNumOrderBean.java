/*
 * Carries only err_code from the order reply; it reads 0 when absent.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * Reply to placing a Changshi order.
 */
public final class UnicomNumOrderBean {
    private int err_code;

    public final int getErr_code() {
        return err_code;
    }
}
