/*
 * Carries only err_code from the SMS code reply; it reads 0 when absent.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * Reply to requesting an SMS code.
 */
public final class UnicomSmsCodeBean {
    private int err_code;

    public final int getErr_code() {
        return err_code;
    }
}
