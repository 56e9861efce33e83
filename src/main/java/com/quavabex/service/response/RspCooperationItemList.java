/*
 * Declares only the element type of a partner's item list: an id, a title and a thumb per item,
 * with no list field of its own.
 */
package com.quavabex.service.response;

/**
 * Items from a cooperation partner. Only the element type, DataBean, is read here.
 */
public final class RspCooperationItemList {
    public static final class DataBean {
        private int id;
        private String title;
        private String thumb;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getThumb() {
            return thumb;
        }
    }
}
