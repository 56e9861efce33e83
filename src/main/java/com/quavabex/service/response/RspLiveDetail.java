/*
 * Holds the parsed live-detail reply: err_code, err_msg and one DataBean for the channel, with its
 * thumb, VIP flag, red-packet texts and a list of PlayUrlsBean. Each PlayUrlsBean pairs a quality
 * number with its own urls and p2p addresses, so a player picks one entry per quality. All fields
 * are set by reflection and returned unchanged.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * Live channel detail with its play urls, one entry per quality.
 */
public final class RspLiveDetail {
    private int err_code;
    private String err_msg;
    private DataBean data;

    public final int getErr_code() {
        return err_code;
    }

    public final String getErr_msg() {
        return err_msg;
    }

    public final DataBean getData() {
        return data;
    }

    public static final class DataBean {
        private int id;
        private String title;
        private String thumb;
        /**
         * vip_only reads false when the key is absent, because that is the boolean default.
         */
        private boolean vip_only;
        private String red_packet;
        private String red_packet_title;
        private List<PlayUrlsBean> play_urls;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getThumb() {
            return thumb;
        }

        public final boolean getVip_only() {
            return vip_only;
        }

        public final String getRed_packet() {
            return red_packet;
        }

        public final String getRed_packet_title() {
            return red_packet_title;
        }

        public final List<PlayUrlsBean> getPlay_urls() {
            return play_urls;
        }

        public static final class PlayUrlsBean {
            private int id;
            private int quality;
            private String p2p_url;
            private String new_p2p_url;
            /**
             * One quality can offer several addresses. The list is null if the reply omits it, and
             * the getter hands back this same list, so a change to it changes this bean.
             */
            private List<String> urls;
            private boolean sharable;

            public final int getId() {
                return id;
            }

            public final int getQuality() {
                return quality;
            }

            public final String getP2p_url() {
                return p2p_url;
            }

            public final String getNew_p2p_url() {
                return new_p2p_url;
            }

            public final List<String> getUrls() {
                return urls;
            }

            public final boolean getSharable() {
                return sharable;
            }
        }
    }
}
