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
        private boolean vip_only;
        private boolean limited_free;
        private float score;
        private String published_at;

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
    }
}
