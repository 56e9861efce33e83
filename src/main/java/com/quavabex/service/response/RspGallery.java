/*
 * Holds a gallery reply: a title and an ordered list of images, each with a url and a description
 * text.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Picture gallery of a news item.
 */
public final class RspGallery {
    private DataBean data;

    public final DataBean getData() {
        return data;
    }

    public static final class DataBean {
        private String title;
        /**
         * Kept in reply order; null when the reply has no images.
         */
        private List<ImagesBean> images;

        public final String getTitle() {
            return title;
        }

        public final List<ImagesBean> getImages() {
            return images;
        }

        public static final class ImagesBean {
            private String url;
            private String description;

            public final String getUrl() {
                return url;
            }

            public final String getDescription() {
                return description;
            }
        }
    }
}
