/*
 * Holds the reply that lists every live channel, nested from areas through sections and feeds down
 * to each feed's programme entries. The classes have no setters or constructors, so only the reply
 * data fills them. A key missing from the reply leaves a list or string null and a number 0, so
 * callers must allow for that.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * All live channels grouped by area.
 */
public final class RspAllStream {
    private List<DataBean> data;

    public final List<DataBean> getData() {
        return data;
    }

    /**
     * One area (tab) of channels.
     */
    public static final class DataBean {
        private int id;
        private String name;
        /**
         * SectionsBean keeps nothing but its feeds, so any grouping a section has beyond that is
         * dropped.
         */
        private List<SectionsBean> sections;

        public final int getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        public final List<SectionsBean> getSections() {
            return sections;
        }

        public static final class SectionsBean {
            private List<FeedsBean> feeds;

            public final List<FeedsBean> getFeeds() {
                return feeds;
            }

            public static final class FeedsBean {
                private int content_id;
                private int content_type;
                private String title;
                /**
                 * Each entry carries its own stream_id next to its id, title and start.
                 */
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
                     * start stays as the reply's text and is not parsed; stream_id ties the entry
                     * to a stream, as in RspCurrentEpgList.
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
    }
}
