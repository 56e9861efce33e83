/*
 * Holds the reply to posting a comment. data reuses RspComments.DataBean, so the stored comment
 * can be handled like RspComments data.
 */
package com.quavabex.service.response;

/**
 * The answer to a posted comment: the comment as stored.
 */
public final class RspPostComment {
    private int err_code;
    private String err_msg;
    private RspComments.DataBean data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final RspComments.DataBean getData() {
        return data;
    }
}
