/*
 * Holds the parsed search reply: err_code, err_msg and a list of hits. Each hit has its content id
 * and type, a title, thumbs, an overlay text and properties, where each property is a name with a
 * list of tags. Fields are filled by reflection and returned unchanged by the getters.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Search results: the live channels and videos that match a keyword.
 */
public final class RspSearchResult {
    private int err_code;
    private String err_msg;
    private List<DataBean> data;

    /**
     * A reply without err_code leaves the int default of 0, so a missing code reads the same as a
     * code of 0.
     */
    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final List<DataBean> getData() {
        return data;
    }

    /**
     * One search hit, a live channel or a video.
     */
    public static final class DataBean {
        private int content_id;
        private int content_type;
        private String title;
        private String thumb_x;
        private String thumb_y;
        /**
         * overlay is a single string and is null when the hit carries none.
         */
        private String overlay;
        /**
         * The list has two levels: a property named Genre might hold the tags Drama and Comedy.
         * Both the properties list and each tags list may be null.
         */
        private List<PropertiesBean> properties;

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

        public final String getOverlay() {
            return overlay;
        }

        public final List<PropertiesBean> getProperties() {
            return properties;
        }

        public static final class PropertiesBean {
            private String name;
            private List<TagsBean> tags;

            public final String getName() {
                return name;
            }

            public final List<TagsBean> getTags() {
                return tags;
            }

            public static final class TagsBean {
                private String name;

                public final String getName() {
                    return name;
                }
            }
        }
    }
}
