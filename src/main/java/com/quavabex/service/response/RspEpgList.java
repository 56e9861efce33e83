/*
 * Holds a channel's programme guide as days, each with its date and its list of programmes. Dates
 * and times stay as the reply's text.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Programme guide of a channel, by day.
 */
public final class RspEpgList {
    private List<DataBean> data;

    public final List<DataBean> getData() {
        return data;
    }

    /**
     * The programmes of one day.
     */
    public static final class DataBean {
        private String date;
        private List<EpgBean> epg;

        public final String getDate() {
            return date;
        }

        public final List<EpgBean> getEpg() {
            return epg;
        }

        public static final class EpgBean {
            private long id;
            private String title;
            private String start;
            private String end;
            private int stream_id;
            /**
             * Each programme has a long id, start and end text and the stream_id it plays on;
             * blocked is false unless the reply sets it.
             */
            private boolean blocked;

            public final long getId() {
                return id;
            }

            public final String getTitle() {
                return title;
            }

            public final String getStart() {
                return start;
            }

            public final String getEnd() {
                return end;
            }

            public final int getStream_id() {
                return stream_id;
            }

            public final boolean getBlocked() {
                return blocked;
            }
        }
    }
}
