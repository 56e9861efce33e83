/*
 * Holds a parsed menu page as nested beans. data is a list of blocks, and each block holds
 * sections; a section holds its style, its feeds and its jumps. No field has a setter, so only
 * reflection fills them, and every getter returns the stored object itself.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * A menu page: sections of feeds, each section laid out by its style.
 */
public final class RspMenuDetail {
    /**
     * Finding every section means walking both levels: each entry of data has its own sections
     * list.
     */
    private List<DataBean> data;

    public final List<DataBean> getData() {
        return data;
    }

    public static final class DataBean {
        private List<SectionsBean> sections;

        public final List<SectionsBean> getSections() {
            return sections;
        }

        public static final class SectionsBean {
            private int id;
            private String name;
            /**
             * style is null when the reply omits it, so layout and paging can only be read after a
             * null check.
             */
            private StyleBean style;
            private List<FeedsBean> feeds;
            /**
             * jumps pairs display names with urls and sits beside the feeds of the same section.
             */
            private List<JumpsBean> jumps;

            public final int getId() {
                return id;
            }

            public final String getName() {
                return name;
            }

            public final StyleBean getStyle() {
                return style;
            }

            public final List<FeedsBean> getFeeds() {
                return feeds;
            }

            public final List<JumpsBean> getJumps() {
                return jumps;
            }

            public static final class StyleBean {
                /**
                 * layout is a bare number whose values this class does not define. paging reads
                 * false when its key is missing.
                 */
                private int layout;
                private boolean paging;

                public final int getLayout() {
                    return layout;
                }

                public final boolean getPaging() {
                    return paging;
                }
            }

            public static final class JumpsBean {
                private String name;
                private String url;

                public final String getName() {
                    return name;
                }

                public final String getUrl() {
                    return url;
                }
            }

            /**
             * One feed of a section. content_type says what it is (1 video, 2 column, 4 live channel,
             * 10 ad, 11 title, 14 url, 19 and 20 news items).
             */
            public static final class FeedsBean {
                private int id;
                private int content_id;
                private int content_type;
                /**
                 * section_id lets a feed name a section without holding a reference to a
                 * SectionsBean.
                 */
                private int section_id;
                private String title;
                private String url;
                /**
                 * thumb_x and thumb_y are two separate image addresses, and either may be null.
                 */
                private String thumb_x;
                private String thumb_y;
                private String recommend;
                private String overlay;
                /**
                 * score is a float here, while RspRecommends keeps its score as text, so a value
                 * cannot move between them without converting.
                 */
                private float score;
                private boolean vip_only;
                private boolean limited_free;
                /**
                 * online_count is kept as text, so any arithmetic on it needs parsing first.
                 */
                private String online_count;
                private boolean updated;
                /**
                 * published_at is also raw text; no date parsing happens here.
                 */
                private String published_at;
                /**
                 * images is a list of strings and stays null when the reply leaves it out.
                 */
                private List<String> images;

                public final int getId() {
                    return id;
                }

                public final int getContent_id() {
                    return content_id;
                }

                public final int getContent_type() {
                    return content_type;
                }

                public final int getSection_id() {
                    return section_id;
                }

                public final String getTitle() {
                    return title;
                }

                public final String getUrl() {
                    return url;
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

                public final String getOverlay() {
                    return overlay;
                }

                public final float getScore() {
                    return score;
                }

                public final boolean getVip_only() {
                    return vip_only;
                }

                public final boolean getLimited_free() {
                    return limited_free;
                }

                public final String getOnline_count() {
                    return online_count;
                }

                public final boolean getUpdated() {
                    return updated;
                }

                public final String getPublished_at() {
                    return published_at;
                }

                public final List<String> getImages() {
                    return images;
                }
            }
        }
    }
}
