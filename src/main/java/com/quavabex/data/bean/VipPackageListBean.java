/*
 * A read-only model of a package list response: an error code and message around a list of
 * packages. Each package has a price, an original price, a day count and a list of content
 * entries, each with a title and a description. Every field is private, with no setter or
 * constructor to fill it, so only reflection can populate them. Fields missing from the response
 * stay at 0 or null, so the list getters may return null rather than an empty list.
 */
package com.quavabex.data.bean;

import java.util.List;

/**
 * VIP package list response: the packages on sale, each with its privileges.
 */
public final class VipPackageListBean {

    private int err_code;
    private String err_msg;
    private List<VipPackageBean> data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final List<VipPackageBean> getData() {
        return data;
    }

    public static final class VipPackageBean {
        private int id;
        private String name;
        private int price;
        private int original_price;
        private int days;
        private List<VipContentBean> vip_content;

        public final int getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        /** Price in fen. */
        public final int getPrice() {
            return price;
        }

        public final int getOriginal_price() {
            return original_price;
        }

        public final int getDays() {
            return days;
        }

        public final List<VipContentBean> getVip_content() {
            return vip_content;
        }

        public static final class VipContentBean {
            private int id;
            private String title;
            private String desc;

            public final String getTitle() {
                return title;
            }

            public final String getDesc() {
                return desc;
            }
        }
    }
}
