/*
 * Holds the filter-tag reply: data wraps properties, each a named group of tags. PropertyBean and
 * TagBean sit beside DataBean, not inside it, so they are named RspFilterTag.PropertyBean and
 * RspFilterTag.TagBean.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Filter tags for the video-filter screen: properties, each with its list of tags.
 */
public final class RspFilterTag {
    private DataBean data;

    public final DataBean getData() {
        return data;
    }

    public static final class DataBean {
        private List<PropertyBean> properties;

        public final List<PropertyBean> getProperties() {
            return properties;
        }
    }

    public static final class PropertyBean {
        private String name;
        private List<TagBean> tags;

        public final String getName() {
            return name;
        }

        public final List<TagBean> getTags() {
            return tags;
        }
    }

    /**
     * One filter option. The client also builds these itself: an "all" option with id -1,
     * and sort options (category 0) told apart by function.
     */
    public static final class TagBean {
        /**
         * Every field has a setter, so client-made options can be built from the same class.
         */
        private long id;
        private String name;
        private int category;
        /**
         * Because it is a boxed Integer it can be null, unlike the int category; a tag whose reply
         * has no function keeps null.
         */
        private Integer function;

        public final long getId() {
            return id;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final int getCategory() {
            return category;
        }

        public final void setCategory(int category) {
            this.category = category;
        }

        public final Integer getFunction() {
            return function;
        }

        public final void setFunction(Integer function) {
            this.function = function;
        }
    }
}
