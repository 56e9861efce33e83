/*
 * Holds the signed-in user's profile reply: err_code, err_msg and one DataBean. The DataBean keeps
 * personal details, gold counters, check-in state and status codes, plus two lists: auths for
 * linked accounts and vips for VIP periods. All fields are filled by reflection, and the getters
 * return them unchanged, lists included.
 */
package com.quavabex.service.response;

import java.util.List;

/**
 * The signed-in user's profile, with linked accounts (auths) and VIP records.
 */
public final class RspUser {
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
        private String avatar;
        private String nickname;
        /**
         * gender, vip_status and status are bare codes; this class gives their values no meaning.
         */
        private int gender;
        /**
         * birthday and last_checkin are kept as server text, not parsed dates.
         */
        private String birthday;
        private String city;
        private String country;
        /**
         * gold, in_gold, out_gold, today_gold and tomorrow_gold are separate ints; nothing here
         * checks that they add up or keeps them in step.
         */
        private int gold;
        private int in_gold;
        private int out_gold;
        private int today_gold;
        private int tomorrow_gold;
        /**
         * checkin_days is a plain counter and reads 0 when the reply omits it.
         */
        private int checkin_days;
        private String last_checkin;
        private int vip_status;
        private int status;
        private List<AuthsBean> auths;
        /**
         * A user may have several VIP records, each with its own level and dates. The list is null
         * when absent.
         */
        private List<VipsBean> vips;

        public final int getId() {
            return id;
        }

        public final String getAvatar() {
            return avatar;
        }

        public final String getNickname() {
            return nickname;
        }

        public final int getGender() {
            return gender;
        }

        public final String getBirthday() {
            return birthday;
        }

        public final String getCity() {
            return city;
        }

        public final String getCountry() {
            return country;
        }

        public final int getGold() {
            return gold;
        }

        public final int getIn_gold() {
            return in_gold;
        }

        public final int getOut_gold() {
            return out_gold;
        }

        public final int getToday_gold() {
            return today_gold;
        }

        public final int getTomorrow_gold() {
            return tomorrow_gold;
        }

        public final int getCheckin_days() {
            return checkin_days;
        }

        public final String getLast_checkin() {
            return last_checkin;
        }

        public final int getVip_status() {
            return vip_status;
        }

        public final int getStatus() {
            return status;
        }

        public final List<AuthsBean> getAuths() {
            return auths;
        }

        public final List<VipsBean> getVips() {
            return vips;
        }

        public static final class AuthsBean {
            /**
             * provider is a numeric code whose values are not defined here; open_id, nickname and
             * picture are text as sent.
             */
            private int provider;
            private String open_id;
            private String nickname;
            private String picture;

            public final int getProvider() {
                return provider;
            }

            public final String getOpen_id() {
                return open_id;
            }

            public final String getNickname() {
                return nickname;
            }

            public final String getPicture() {
                return picture;
            }
        }

        public static final class VipsBean {
            private int vip_level;
            /**
             * effected_at and expired_at are the raw text bounds of one VIP period, so comparing
             * them with the current time needs parsing first.
             */
            private String effected_at;
            private String expired_at;

            public final int getVip_level() {
                return vip_level;
            }

            public final String getEffected_at() {
                return effected_at;
            }

            public final String getExpired_at() {
                return expired_at;
            }
        }
    }
}
