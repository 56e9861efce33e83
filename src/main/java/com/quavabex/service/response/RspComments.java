/*
 * Holds one page of comments with its err_code and err_msg; has_more says whether another page can
 * be requested.
 */
package com.quavabex.service.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments, newest first. Serializable because it is handed over in a Bundle.
 */
public final class RspComments implements Serializable {
    private int err_code;
    private String err_msg;
    private boolean has_more;
    /**
     * The element class must be Serializable too, or putting a page with any comments into a
     * Bundle fails.
     */
    private List<DataBean> data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final boolean getHas_more() {
        return has_more;
    }

    public final List<DataBean> getData() {
        return data;
    }

    /**
     * One comment: who wrote it, what and when ("yyyy-MM-dd HH:mm:ss").
     */
    public static final class DataBean implements Serializable {
        private int id;
        private String nickname;
        private String content;
        private String created_at;

        public final int getId() {
            return id;
        }

        public final String getNickname() {
            return nickname;
        }

        public final String getContent() {
            return content;
        }

        public final String getCreated_at() {
            return created_at;
        }
    }
}
