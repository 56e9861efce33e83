/*
 * Holds the parsed video-detail reply: err_code, err_msg and one DataBean for the show. The show
 * holds its properties (names with tag lists) and its episodes. Each episode has its own
 * properties and a list of PlayUrlsBean, one per quality, each with its urls. Fields are filled by
 * reflection and returned unchanged.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * On-demand video detail with its episodes and their play urls.
 */
public final class RspVideoDetail {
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
        private String thumb_y;
        private boolean vip_only;
        /**
         * total_episode comes from the reply on its own. Nothing here ties it to the size of the
         * episodes list, which may hold fewer items or be null.
         */
        private int total_episode;
        private String red_packet;
        private String red_packet_title;
        private List<PropertiesBean> properties;
        private List<EpisodesBean> episodes;

        public final int getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final String getThumb_y() {
            return thumb_y;
        }

        public final boolean getVip_only() {
            return vip_only;
        }

        public final int getTotal_episode() {
            return total_episode;
        }

        public final String getRed_packet() {
            return red_packet;
        }

        public final String getRed_packet_title() {
            return red_packet_title;
        }

        public final List<PropertiesBean> getProperties() {
            return properties;
        }

        public final List<EpisodesBean> getEpisodes() {
            return episodes;
        }

        /**
         * These are the show's properties. EpisodesBean declares its own PropertiesBean and
         * TagsBean of the same shape, so the two are distinct types and cannot be assigned to each
         * other.
         */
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

        public static final class EpisodesBean {
            private int id;
            /**
             * sort is an int and compares numerically, so 2 comes before 10. The text number field
             * compares "10" before "2".
             */
            private int sort;
            private String title;
            private String number;
            private boolean downloadable;
            /**
             * duration is a plain int with no unit given here; it reads 0 when absent.
             */
            private int duration;
            /**
             * The show, each episode and each play url carry separate vip_only flags, and nothing
             * here keeps them consistent.
             */
            private boolean vip_only;
            private List<PropertiesBean> properties;
            private List<PlayUrlsBean> play_urls;

            public final int getId() {
                return id;
            }

            public final int getSort() {
                return sort;
            }

            public final String getTitle() {
                return title;
            }

            public final String getNumber() {
                return number;
            }

            public final boolean getDownloadable() {
                return downloadable;
            }

            public final int getDuration() {
                return duration;
            }

            public final boolean getVip_only() {
                return vip_only;
            }

            public final List<PropertiesBean> getProperties() {
                return properties;
            }

            public final List<PlayUrlsBean> getPlay_urls() {
                return play_urls;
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

            /**
             * This PlayUrlsBean has no p2p fields, unlike the live one in RspLiveDetail; each
             * quality pairs with a list of urls.
             */
            public static final class PlayUrlsBean {
                private int id;
                private int quality;
                private boolean vip_only;
                /**
                 * urls may be null or empty, and the getter returns the list itself.
                 */
                private List<String> urls;

                public final int getId() {
                    return id;
                }

                public final int getQuality() {
                    return quality;
                }

                public final boolean getVip_only() {
                    return vip_only;
                }

                public final List<String> getUrls() {
                    return urls;
                }
            }
        }
    }
}
