/*
 * Holds the app configuration reply, modelling only its tree of pages: top-level pages are the
 * bottom tabs, and each page's own pages list holds its sub pages. Only PagesBean is Serializable,
 * since it is what travels in arguments; the outer holders are not.
 */
package com.quavabex.service.response;

import java.io.Serializable;
import java.util.List;

/**
 * App configuration response; only its pages are read: the bottom tabs, each with its own pages.
 */
public final class RspConfig {
    private DataBean data;

    public final DataBean getData() {
        return data;
    }

    public static final class DataBean {
        private List<PagesBean> pages;

        public final List<PagesBean> getPages() {
            return pages;
        }

        /**
         * A configured page (bottom tab or sub page). Serializable because it travels in fragment
         * arguments; final so that Kotlin's List<PagesBean> parameters carry no wildcard.
         */
        public static final class PagesBean implements Serializable {
            private int id;
            private String name;
            private int type;
            private String alias;
            private String url;
            private String icon;
            private String icon_selected;
            /**
             * The children are of the same class, so the tree can be as deep as the reply makes
             * it, and serializing a page carries its whole subtree.
             */
            private List<PagesBean> pages;

            public final int getId() {
                return id;
            }

            public final String getName() {
                return name;
            }

            /**
             * name, url and pages are the only fields with setters, so the client can rename a
             * page, change its url or replace its children.
             */
            public final void setName(String name) {
                this.name = name;
            }

            public final int getType() {
                return type;
            }

            public final String getAlias() {
                return alias;
            }

            public final String getUrl() {
                return url;
            }

            public final void setUrl(String url) {
                this.url = url;
            }

            public final String getIcon() {
                return icon;
            }

            public final String getIcon_selected() {
                return icon_selected;
            }

            public final List<PagesBean> getPages() {
                return pages;
            }

            public final void setPages(List<PagesBean> pages) {
                this.pages = pages;
            }
        }
    }
}
