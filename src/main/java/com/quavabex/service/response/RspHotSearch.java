/*
 * Holds the parsed hot-search reply: err_code and a list of DataBean entries, each with a content
 * id, a content type and a title. No field has a setter, so only reflection fills them, and each
 * getter returns the stored value as it is.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Hot search entries: the contents that hot keywords lead to, each with its keyword as the title.
 */
public final class RspHotSearch {
    private int err_code;
    private List<DataBean> data;

    public final int getErr_code() {
        return err_code;
    }

    public final List<DataBean> getData() {
        return data;
    }

    public static final class DataBean {
        private int content_id;
        private int content_type;
        private String title;

        public final int getContent_id() {
            return content_id;
        }

        public final int getContent_type() {
            return content_type;
        }

        public final String getTitle() {
            return title;
        }
    }
}
