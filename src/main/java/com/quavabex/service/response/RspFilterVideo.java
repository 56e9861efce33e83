/*
 * Holds a page of filtered videos. setData lets the client replace the list while total keeps the
 * server's count.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * One page of filter results; total counts all matches on the server.
 */
public final class RspFilterVideo {
    private int total;
    private List<VideoBean> data;

    public final int getTotal() {
        return total;
    }

    public final List<VideoBean> getData() {
        return data;
    }

    /**
     * Replaces only the list, so total may no longer match the list's size.
     */
    public final void setData(List<VideoBean> data) {
        this.data = data;
    }

    /**
     * A score of -1 means the video has none.
     */
    public static final class VideoBean {
        private int id;
        private String title;
        private String description;
        private String thumb_x;
        private String thumb_y;
        /**
         * Booleans absent from the reply read as false.
         */
        private boolean vip_only;
        private boolean limited_free;
        /**
         * Being a float, a score keeps its fraction; a reply without a score leaves 0, not the -1
         * used for none.
         */
        private float score;
        private String published_at;
        /** The leading actors, and the episodes so far ("更新至N集") or in all ("全N集"). */
        private String starring;
        private String update_status;
        private String series;
        /** A limited-free video's free window, "yyyy-MM-dd HH:mm:ss". */
        private String start_time;
        /**
         * Left null for videos whose reply has no window.
         */
        private String end_time;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getDescription() {
            return description;
        }

        public final String getThumb_x() {
            return thumb_x;
        }

        public final String getThumb_y() {
            return thumb_y;
        }

        public final boolean getVip_only() {
            return vip_only;
        }

        public final boolean getLimited_free() {
            return limited_free;
        }

        public final float getScore() {
            return score;
        }

        public final String getPublished_at() {
            return published_at;
        }

        public final String getStarring() {
            return starring;
        }

        public final String getUpdate_status() {
            return update_status;
        }

        public final String getSeries() {
            return series;
        }

        public final String getStart_time() {
            return start_time;
        }

        public final String getEnd_time() {
            return end_time;
        }
    }
}
