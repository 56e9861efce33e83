/*
 * Holds an order status result: an error code and message, plus a nested DataBean carrying a
 * single int status, with no logic beyond getters and setters.
 */
package com.quavabex.data.bean;

public final class OrderStatusBean{

    private int err_code;
    private String err_msg;
    private DataBean data;

    public final int getErr_code() {
        return err_code;
    }

    public final void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public final DataBean getData() {
        return data;
    }

    public final void setData(DataBean data) {
        this.data = data;
    }

    public static final class DataBean {
        /**
         * Left at 0 when never set, so read it only after checking that data is not null.
         */
        private int status;

        public final int getStatus() {
            return status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }
    }
}
