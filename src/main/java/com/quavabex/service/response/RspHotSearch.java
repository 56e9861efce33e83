package com.quavabex.service.response;

/**
 * Hot search entries. Only the element type, DataBean, is read here.
 */
public final class RspHotSearch {
    public static final class DataBean {
        private int content_id;
        private int content_type;

        public final int getContent_id() {
            return content_id;
        }

        public final int getContent_type() {
            return content_type;
        }
    }
}
