/*
 * Pairs err_code with the play url; url stays null when the reply lacks it.
 */
package com.quavabex.service.response.unicomresponse;

/**
 * A free-flow play url.
 */
public final class UnicomVideoUrlBean {
    private int err_code;
    private String url;

    public final int getErr_code() {
        return err_code;
    }

    public final String getUrl() {
        return url;
    }
}
