/*
 * Holds the parsed recommendations reply: err_code, err_msg and a list of DataBean items. Each
 * item has a content id and type, a title, two thumbs, a recommend text, a score and VIP flags.
 * All fields are filled by reflection and read through getters that return them unchanged.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Recommended items; content_type 4 is a live channel and 1 a video.
 */
public final class RspRecommends {
    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final List<DataBean> getData() {
        return data;
    }

    public static final class DataBean {
        private int content_id;
        private int content_type;
        private String title;
        private String thumb_x;
        private String thumb_y;
        private String recommend;
        /**
         * score is text here, unlike the float score of RspMenuDetail feeds, so comparing scores
         * needs parsing. It is null when absent.
         */
        private String score;
        private boolean vip_only;
        /**
         * limited_free and vip_only both read false when their keys are missing.
         */
        private boolean limited_free;

        public final int getContent_id() {
            return content_id;
        }

        public final int getContent_type() {
            return content_type;
        }

        public final String getTitle() {
            return title;
        }

        public final String getThumb_x() {
            return thumb_x;
        }

        public final String getThumb_y() {
            return thumb_y;
        }

        public final String getRecommend() {
            return recommend;
        }

        public final String getScore() {
            return score;
        }

        public final boolean getVip_only() {
            return vip_only;
        }

        public final boolean getLimited_free() {
            return limited_free;
        }
    }
}
