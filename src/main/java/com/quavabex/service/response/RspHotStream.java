/*
 * Holds the parsed hot-stream reply: a list of channels, each with its guide entries (EpgsBean)
 * giving an id, a title, a start text and a stream id. Unlike its sibling replies it has no
 * err_code field, so only data shows what came back.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Hot live channels with their current programme.
 */
public final class RspHotStream {
    private List<DataBean> data;

    public final List<DataBean> getData() {
        return data;
    }

    public static final class DataBean {
        private int content_id;
        private int content_type;
        private String title;
        private List<EpgsBean> epgs;

        public final int getContent_id() {
            return content_id;
        }

        public final int getContent_type() {
            return content_type;
        }

        public final String getTitle() {
            return title;
        }

        public final List<EpgsBean> getEpgs() {
            return epgs;
        }

        public static final class EpgsBean {
            private long id;
            private String title;
            /**
             * start stays as the server's text; nothing here parses it into a time.
             */
            private String start;
            private int stream_id;

            public final long getId() {
                return id;
            }

            public final String getTitle() {
                return title;
            }

            public final String getStart() {
                return start;
            }

            public final int getStream_id() {
                return stream_id;
            }
        }
    }
}
