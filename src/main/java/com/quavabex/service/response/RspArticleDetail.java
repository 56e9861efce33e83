/*
 * Holds one news article as the reply gives it: title, body content, origin and release time. All
 * four stay as text with no parsing.
 */
package com.quavabex.service.response;

/**
 * A news article.
 */
public final class RspArticleDetail {
    private DataBean data;

    public final DataBean getData() {
        return data;
    }

    public static final class DataBean {
        private String title;
        private String content;
        private String origin;
        private String released_at;

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }

        public final String getOrigin() {
            return origin;
        }

        public final String getReleased_at() {
            return released_at;
        }
    }
}
