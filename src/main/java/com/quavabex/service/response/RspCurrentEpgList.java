/*
 * Holds one entry per stream, with its stream_id and the title of what it plays now; data is null
 * when the reply has no list.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * The programme now on, per stream.
 */
public final class RspCurrentEpgList {
    private List<DataBean> data;

    public final List<DataBean> getData() {
        return data;
    }

    public static final class DataBean {
        private int stream_id;
        private String title;

        public final int getStream_id() {
            return stream_id;
        }

        public final String getTitle() {
            return title;
        }
    }
}
