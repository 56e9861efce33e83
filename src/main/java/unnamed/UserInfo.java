/*
 * Serializable holder for a user's profile, coin figures, check-in data, membership dates and
 * linked third-party accounts, filled from an RspUser response by Companion.fromRspUser. The
 * mapper copies the error code and message first, then the profile fields only when data is
 * present. Next it builds AuthInfo entries, taking openId from a type 1 account. Last, it sets the
 * expiry and effective dates from the first level-1 membership record. Fields the mapper does not
 * reach keep Java defaults: 0 for ints and null for Strings and auths.
 */
package unnamed;

import com.quavabex.service.response.RspUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户信息模块
 */
public  final class UserInfo implements Serializable {

    private int id;
    private String avatar;
    private String nickname;
    private int gender;
    private String birthday;
    private String city;
    private int gold;
    /**
     * Set by fromRspUser only from an auth entry whose type is 1; if several such entries exist,
     * the last one wins.
     */
    private String openId;
    private int vipStatus;
    /**
     * Set from the first level-1 membership record. It stays null when vips is null or no record
     * has level 1.
     */
    private String expiredAt;
    /**
     * Copied from the response even when its data is null. A null response leaves it at 0.
     */
    private int errCode;
    private String errMsg;
    private int todayGold;
    private int tomorrowGold;
    private int checkinDays;
    private String lastCheckin;
    private int inGold;
    private int outGold;
    private int status;
    private String country;
    /**
     * fromRspUser leaves this null unless the response has at least one auth entry, so it never
     * receives an empty list from that path.
     */
    private ArrayList<AuthInfo> auths;
    private String effectedAt;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final int getGender() {
        return this.gender;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final int getGold() {
        return this.gold;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public final int getVipStatus() {
        return this.vipStatus;
    }

    public final void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public final String getExpiredAt() {
        return this.expiredAt;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final void setErrMsg(String msg) {
        this.errMsg = msg;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public final int getTodayGold() {
        return this.todayGold;
    }

    public final void setTomorrowGold(int tomorrowGold) {
        this.tomorrowGold = tomorrowGold;
    }

    public final int getTomorrowGold() {
        return this.tomorrowGold;
    }

    public final void setCheckinDays(int checkinDays) {
        this.checkinDays = checkinDays;
    }

    public final int getCheckinDays() {
        return this.checkinDays;
    }

    public final void setLastCheckin(String lastCheckin) {
        this.lastCheckin = lastCheckin;
    }

    public final String getLastCheckin() {
        return this.lastCheckin;
    }

    public final void setInGold(int inGold) {
        this.inGold = inGold;
    }

    public final int getInGold() {
        return this.inGold;
    }

    public final void setOutGold(int outGold) {
        this.outGold = outGold;
    }

    public final int getOutGold() {
        return this.outGold;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setAuths(ArrayList<AuthInfo> auths) {
        this.auths = auths;
    }

    public final ArrayList<AuthInfo> getAuths() {
        return this.auths;
    }

    public final void setEffectedAt(String effectedAt) {
        this.effectedAt = effectedAt;
    }



    /**
     * One linked account as mapped from the response: the provider number as authType, plus
     * nickname, picture and open id.
     */
    static public final class AuthInfo implements Serializable {
        public final int getAuthType() {
            return this.authType;
        }

        public final void setAuthType(int authType) {
            this.authType = authType;
        }

        public final void setAuthNickname(String authNickname) {
            this.authNickname = authNickname;
        }

        public final void setAuthPicture(String authPicture) {
            this.authPicture = authPicture;
        }

        public final String getAuthOpenId() {
            return this.authOpenId;
        }

        public final void setAuthOpenId(String authOpenId) {
            this.authOpenId = authOpenId;
        }

        private int authType;
        private String authNickname;
        private String authPicture;
        private String authOpenId;

    }

    static public final class Companion {
        /**
         * Never returns null. A null response gives a fresh UserInfo whose errCode is 0 and whose
         * other fields are all defaults.
         */
        public final UserInfo fromRspUser(RspUser response) {
            UserInfo userinfo = new UserInfo();
            if (response != null) {
                // The error code and message are copied before the data check, so a response
                // without data still reports them.
                userinfo.setErrCode(response.getErr_code());
                userinfo.setErrMsg(response.getErr_msg());
                RspUser.DataBean rspUserData = response.getData();
                if (rspUserData != null) {
                    userinfo.setId(rspUserData.getId());
                    userinfo.setAvatar(rspUserData.getAvatar());
                    userinfo.setNickname(rspUserData.getNickname());
                    userinfo.setGender(rspUserData.getGender());
                    userinfo.setBirthday(rspUserData.getBirthday());
                    userinfo.setCity(rspUserData.getCity());
                    userinfo.setCountry(rspUserData.getCountry());
                    userinfo.setGold(rspUserData.getGold());
                    userinfo.setInGold(rspUserData.getIn_gold());
                    userinfo.setOutGold(rspUserData.getOut_gold());
                    userinfo.setTodayGold(rspUserData.getToday_gold());
                    userinfo.setTomorrowGold(rspUserData.getTomorrow_gold());
                    userinfo.setCheckinDays(rspUserData.getCheckin_days());
                    userinfo.setLastCheckin(rspUserData.getLast_checkin());
                    userinfo.setVipStatus(rspUserData.getVip_status());
                    userinfo.setStatus(rspUserData.getStatus());
                    List authsBean = rspUserData.getAuths();
                    // Null or empty auths leave the auths field null. Each entry's provider number
                    // becomes authType.
                    if (authsBean != null && !authsBean.isEmpty()) {
                        ArrayList<AuthInfo> authList = new ArrayList<>();
                        Iterator iterator = authsBean.iterator();

                        while(iterator.hasNext()) {
                            RspUser.DataBean.AuthsBean authBean = (RspUser.DataBean.AuthsBean)iterator.next();
                            AuthInfo authInfo = new AuthInfo();
                            authInfo.setAuthNickname(authBean.getNickname());
                            authInfo.setAuthPicture(authBean.getPicture());
                            authInfo.setAuthType(authBean.getProvider());
                            authInfo.setAuthOpenId(authBean.getOpen_id());
                            authList.add(authInfo);
                            // 类型为 1 的授权账号提供用户的 openId
                            if (authInfo.getAuthType() == 1) {
                                userinfo.setOpenId(authInfo.getAuthOpenId());
                            }
                        }

                        userinfo.setAuths(authList);
                    }

                    List vips = rspUserData.getVips();
                    if (vips != null) {
                        Iterator vipIterator = vips.iterator();

                        // 取第一个等级为 1 的会员记录
                        while(true) {
                            Object candidate;
                            do {
                                if (!vipIterator.hasNext()) {
                                    candidate = null;
                                    break;
                                }

                                candidate = vipIterator.next();
                            } while(((RspUser.DataBean.VipsBean)candidate).getVip_level() != 1);

                            RspUser.DataBean.VipsBean vip = (RspUser.DataBean.VipsBean)candidate;
                            userinfo.setExpiredAt(vip != null ? vip.getExpired_at() : null);
                            userinfo.setEffectedAt(vip != null ? vip.getEffected_at() : null);
                            break;
                        }
                    }
                }
            }

            return userinfo;
        }

        private Companion() {
        }
    }

    /**
     * Companion has only a private constructor, so this shared instance is the way to reach
     * fromRspUser.
     */
    public static final Companion companion = new Companion();
}
