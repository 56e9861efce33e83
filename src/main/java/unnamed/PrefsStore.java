/*
 * Reads and writes small app settings and cached values through Android SharedPreferences, with
 * one getter and setter pair per value. Most values live in their own preferences file, named by
 * the same string used as the key inside it, so clearing one file drops only that value. Display
 * width and height share a file, and definition sits in the address_mac file. Methods either take
 * a caller's Context or reach the application instance through its static getInstance, which must
 * already exist when those methods run. Every write uses apply, so the in-memory value changes at
 * once and the disk write happens asynchronously.
 */
package unnamed;

import android.content.Context;

import com.quavabex.StarsChinaTvApplication;

import org.jetbrains.annotations.NotNull;

public final class PrefsStore {

    private static final String TAG = "SharedPreferencesUtils";

    /**
     * Single shared instance; the private constructor keeps callers on this object, which holds no
     * state itself, so every value lives in the preferences files.
     */
    public static final PrefsStore INSTANCE = new PrefsStore();
    /**
     * These strings are on-disk file names and keys, exactly as spelled; changing one leaves
     * values saved under the old name unreadable by these methods.
     */
    private static final String IMEI_KEY = "key_imei";
    private static final String NET_IP_KEY = "key_net_ip";
    private static final String OUTSIDE_NET_IP_KEY = "outside_net_ip";
    private static final String UNICOM_MONTHLY_ORDER_INFO_KEY = "key_unicom_monthly_order_info";
    private static final String UNICOM_CHANGSHI_INFO_KEY = "key_unicom_chang_shi_info";
    private static final String KEYPHONE_CHANGSHI_KEY = "keyphone_changshi";
    private static final String CHANGSHI_TIP_TIME_KEY = "key_changshi_tip_time";
    private static final String MOBILE_TRAFFIC_ALARM_KEY = "is_mobile_traffic_alarm";
    private static final String MOBILE_TRAFFIC_TIP_TIME_KEY = "mobile_traffic_tip_time";

    private static final String BD_PACKAGE_INFO_KEY = "key_bd_package_info";
    private static final String BD_BINDING_INFO_KEY = "key_bd_binding_info";

    private static final String ALIPACKET_USED_TIME_KEY = "key_alipacket_used_time";
    /**
     * Used unchanged as both file name and key, trailing underscore included.
     */
    @NotNull
    private static final String COMMENT_DRAFT_ID_KEY = "key_comment_draft_id_";
    private static final String BARRAGE_SWITCH_KEY = "barrage_switch_view";
    private static final String BARRAGE_NUMBER_KEY = "barrage_number";
    private static final String DANMAKU_SWITCH_KEY = "key_danmaku_show_switch";
    private static final String DISPLAY_HEIGHT_KEY = "key_display_height";
    private static final String DISPLAY_WIDTH_KEY = "key_display_width";
    private static final String DANMAKU_COLOR_KEY = "key_danmaku_color";
    private static final String INSTALL_TIME_KEY = "key_intall_time";
    private static final String USED_TIME_KEY = "key_used_time";
    private static final String MARKED_KEY = "key_marked";
    private static final String USER_TOKEN_KEY = "user_token";

    private static final String SHOWMENU_INFO_KEY = "key_showmenu_info";
    private static final String MOBILE_DOWNLOAD_KEY = "key_mobile_download";

    private static final String SERVER_NAME_KEY = "key_server_name";
    private static final String SHOW_SERVER_KEY = "key_show_server";
    private static final String UPGRADE_VERSION_KEY = "key_upgrate_version";

    private static final String EXTRA_MILS_KEY = "key_extra_mils";
    private static final String RED_PACKET_TITLE_KEY = "key_red_packet_title";

    /**
     * File name only: getDefinition and setDefinition keep DEFINITION_KEY inside this file rather
     * than in a file of its own.
     */
    private static final String ADDRESS_MAC_PREFS = "address_mac";
    private static final String DEFINITION_KEY = "key_definition";

    private static final String UNICOM_DIALOG_SHOW_KEY= "key_unicom_dialog_show";
    private static final String UNICOM_FREE_FLOW_KEY = "key_unicom_free_flow";
    private static final String HIDEMENU_INFO_KEY = "key_hidemenu_info";

    private static final String AD_INFO_KEY = "ad_info_bean";
    private static final String AD_RATE_RESPONSE_KEY = "ad_rate_response_bean";

    private static final String WAIT_TIME_KEY = "key_wait_time";

    //用户userSessionId
    private static final String USER_SESSION_ID_KEY = "user_session_id";

    //本地标识是否未登录
    private static final String USER_UNAUTHENTICATED_KEY = "user_unauthenticated";

    private static final String KEYPHONE_KEY = "keyphone";
    private static final String KEYPHONE_MONTHLY_KEY = "keyphone_monthly";
    private static final String UNICOM_ORDER_INFO_KEY = "unicom_order_info";

    private PrefsStore() {

    }

    //保存评论草稿id
    public final void saveCommentDraftId(@NotNull Context context, @NotNull String content) {
        // Only one draft id is kept; each save overwrites the previous one.
        context.getSharedPreferences(COMMENT_DRAFT_ID_KEY, Context.MODE_PRIVATE)
            .edit().putString(COMMENT_DRAFT_ID_KEY, content).apply();
    }

    /**
     * 获得保存的评论草稿id
     */
    @NotNull
    public final String getCommentDraftId(@NotNull Context context) {
        // Returns the empty string when no draft id has been saved.
        return context.getSharedPreferences(COMMENT_DRAFT_ID_KEY, Context.MODE_PRIVATE)
            .getString(COMMENT_DRAFT_ID_KEY, "");
    }

    //设置弹幕开关
    public final void setDanmakuSwitch(boolean b) {
        // Uses the application instance instead of a passed Context, so it works without an
        // Activity but needs the application created first.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(DANMAKU_SWITCH_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(DANMAKU_SWITCH_KEY, b).apply();
    }

    //获取弹幕开关状态
    public final boolean isDanmakuSwitchOn() {
        // Defaults to true, so danmaku counts as on until it is explicitly switched off.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(DANMAKU_SWITCH_KEY, Context.MODE_PRIVATE)
            .getBoolean(DANMAKU_SWITCH_KEY, true);
    }

    public final void setDisplayHeight(@NotNull Context context, int displayHeight) {
        // Stored as a plain int with no unit conversion; callers decide what the number means.
        context.getSharedPreferences(DISPLAY_HEIGHT_KEY, Context.MODE_PRIVATE).edit()
            .putInt(DISPLAY_HEIGHT_KEY, displayHeight).apply();
    }

    public final int getDisplayHeight(@NotNull Context context) {
        // 0 means never stored, so callers should treat it as unknown rather than a real height.
        return context.getSharedPreferences(DISPLAY_HEIGHT_KEY, Context.MODE_PRIVATE).getInt(DISPLAY_HEIGHT_KEY,
            0);
    }

    public final void setDisplayWidth(@NotNull Context context, int displayWidth) {
        // Width goes into the file named by DISPLAY_HEIGHT_KEY under DISPLAY_WIDTH_KEY;
        // getDisplayWidth reads the same pair, so file and key must change together.
        context.getSharedPreferences(DISPLAY_HEIGHT_KEY, Context.MODE_PRIVATE).edit()
            .putInt(DISPLAY_WIDTH_KEY, displayWidth).apply();
    }

    public final int getDisplayWidth(@NotNull Context context) {
        // 0 when unset, as in getDisplayHeight.
        return context.getSharedPreferences(DISPLAY_HEIGHT_KEY, Context.MODE_PRIVATE).getInt(DISPLAY_WIDTH_KEY,
            0);
    }

    //设置弹幕颜色
    public final void setDanmakuColor(@NotNull Context context, @NotNull String color) {
        // The colour string is stored as given, with no format check.
        context.getSharedPreferences(DANMAKU_COLOR_KEY, Context.MODE_PRIVATE).edit()
            .putString(DANMAKU_COLOR_KEY, color).apply();
    }

    @NotNull
    public final String getDanmakuColor(@NotNull Context context) {
        // Falls back to the string "ffffff" when nothing is stored.
        return context.getSharedPreferences(DANMAKU_COLOR_KEY, Context.MODE_PRIVATE).getString(DANMAKU_COLOR_KEY,
            "ffffff");
    }

    public final void setInstallTime(@NotNull Context context, long installTime) {
        // Stored as a raw long; the getter's 0 means no install time was recorded.
        context.getSharedPreferences(INSTALL_TIME_KEY, Context.MODE_PRIVATE).edit().putLong(INSTALL_TIME_KEY,
            installTime).apply();
    }

    public final long getInstallTime(@NotNull Context context) {
        return context.getSharedPreferences(INSTALL_TIME_KEY, Context.MODE_PRIVATE).getLong(INSTALL_TIME_KEY,
            0);
    }

    public final void setUsedTime(@NotNull Context context, long usedTime) {
        context.getSharedPreferences(USED_TIME_KEY, Context.MODE_PRIVATE).edit().putLong(USED_TIME_KEY,
            usedTime).apply();
    }

    public final long getUsedTime(@NotNull Context context) {
        // 0 when unset, so a fresh install reads as no usage time.
        return context.getSharedPreferences(USED_TIME_KEY, Context.MODE_PRIVATE).getLong(USED_TIME_KEY, 0);
    }

    public final void setMarked(@NotNull Context context, boolean isMarked) {
        context.getSharedPreferences(MARKED_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(MARKED_KEY, isMarked).apply();
    }

    public final boolean isMarked(@NotNull Context context) {
        // Reads false until setMarked(true) has run.
        return context.getSharedPreferences(MARKED_KEY, Context.MODE_PRIVATE)
            .getBoolean(MARKED_KEY, false);
    }

    //获取播放进度
    public final int getVodSeekPosition(@NotNull Context context, @NotNull String key) {
        // Unlike the one-key files above, VOD_SEEKPOS holds many entries under caller-supplied
        // keys; -1 means no saved position, so 0 stays a valid position.
        return context.getSharedPreferences("VOD_SEEKPOS", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public final void setUserToken(@NotNull String token) {
        // Overwrites any earlier token; storing "" cannot be told apart from never having set one.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(USER_TOKEN_KEY, Context.MODE_PRIVATE)
            .edit().putString(USER_TOKEN_KEY, token).apply();
    }

    @NotNull
    public final String getUserToken() {
        // Returns "" when no token is stored, so callers test for emptiness rather than null.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(USER_TOKEN_KEY, Context.MODE_PRIVATE)
            .getString(USER_TOKEN_KEY, "");
    }

    public final void setShowMenuInfo(@NotNull Context context, @NotNull String showJsonList) {
        // The JSON list is kept as an opaque string; any parsing happens in callers.
        context.getSharedPreferences(SHOWMENU_INFO_KEY, Context.MODE_PRIVATE)
            .edit().putString(SHOWMENU_INFO_KEY, showJsonList).apply();
    }

    @NotNull
    public final String getShowMenuInfo(@NotNull Context context) {
        // "" when nothing has been stored.
        return context.getSharedPreferences(SHOWMENU_INFO_KEY, Context.MODE_PRIVATE)
            .getString(SHOWMENU_INFO_KEY, "");
    }

    /**
     * Returns the application instance, used as the Context by several accessors below.
     */
    public final Context getContext() {
        return StarsChinaTvApplication.Companion.getInstance();
    }

    //  保存畅视相关信息
    public final void setUnicomChangshiInfo(@NotNull String orderInfo) {
        // Writes through getContext while the getter takes a caller's Context; both reach the same
        // file because preferences files belong to the app, not to one Context.
        getContext().getSharedPreferences(UNICOM_CHANGSHI_INFO_KEY, Context.MODE_PRIVATE)
            .edit().putString(UNICOM_CHANGSHI_INFO_KEY, orderInfo).apply();
    }

    @NotNull
    public final String getUnicomChangshiInfo(@NotNull Context context) {
        // "" when absent or after clearUnicomInfo.
        return context.getSharedPreferences(UNICOM_CHANGSHI_INFO_KEY, Context.MODE_PRIVATE)
            .getString(UNICOM_CHANGSHI_INFO_KEY, "");
    }

    //清除畅视相关信息
    public final void clearUnicomInfo(Context context) {
        // clear() empties the whole file, which here holds only this one key.
        context.getSharedPreferences(UNICOM_CHANGSHI_INFO_KEY, Context.MODE_PRIVATE).edit().clear().apply();
        // The phone number file is emptied too, so getKeyphoneChangshi returns "" afterwards.
        context.getSharedPreferences(KEYPHONE_CHANGSHI_KEY, Context.MODE_PRIVATE).edit().clear().apply();
    }

    //保存畅视手机号
    public final void setKeyphoneChangshi(String unicomPhone) {
        // putString with a null value removes the key, so the next read returns the default "".
        getContext().getSharedPreferences(KEYPHONE_CHANGSHI_KEY, Context.MODE_PRIVATE)
            .edit().putString(KEYPHONE_CHANGSHI_KEY, unicomPhone).apply();
    }

    public final String getKeyphoneChangshi() {
        return getContext().getSharedPreferences(KEYPHONE_CHANGSHI_KEY, Context.MODE_PRIVATE)
            .getString(KEYPHONE_CHANGSHI_KEY, "");
    }

    public final void setUnicomFreeFlow(@NotNull Context context, boolean freeflow) {
        // A single boolean per file; the getter reads false until this is called.
        context.getSharedPreferences(UNICOM_FREE_FLOW_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(UNICOM_FREE_FLOW_KEY, freeflow).apply();
    }

    public final boolean isUnicomFreeFlow(@NotNull Context context) {
        return context.getSharedPreferences(UNICOM_FREE_FLOW_KEY, Context.MODE_PRIVATE)
            .getBoolean(UNICOM_FREE_FLOW_KEY, false);
    }

    public final void setShowServer(boolean showServer) {
        // Reads back through isShowServer, which defaults to false.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(SHOW_SERVER_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(SHOW_SERVER_KEY, showServer).apply();
    }

    public final boolean isShowServer() {
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(SHOW_SERVER_KEY, Context.MODE_PRIVATE)
            .getBoolean(SHOW_SERVER_KEY, false);
    }

    public final void setUpgradeVersion(String upgradeVersion) {
        // A null version removes the key, so getUpgradeVersion returns "" again.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(UPGRADE_VERSION_KEY, Context.MODE_PRIVATE)
            .edit().putString(UPGRADE_VERSION_KEY, upgradeVersion).apply();
    }

    @NotNull
    public final String getUpgradeVersion() {
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(UPGRADE_VERSION_KEY, Context.MODE_PRIVATE)
            .getString(UPGRADE_VERSION_KEY, "");
    }

    public final void setExtraMils(long extraMils) {
        // Stored as a long in whatever unit the caller uses; the getter returns 0L when unset.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(EXTRA_MILS_KEY, Context.MODE_PRIVATE)
            .edit().putLong(EXTRA_MILS_KEY, extraMils).apply();
    }

    public final long getExtraMils() {
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(EXTRA_MILS_KEY, Context.MODE_PRIVATE)
            .getLong(EXTRA_MILS_KEY, 0L);
    }

    public final void setRedPacketTitle(String packetTitle) {
        // A null title removes the key, so the getter falls back to its default.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(RED_PACKET_TITLE_KEY, Context.MODE_PRIVATE)
            .edit().putString(RED_PACKET_TITLE_KEY, packetTitle).apply();
    }

    @NotNull
    public final String getRedPacketTitle() {
        // Returns the fixed default title when none is stored.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(RED_PACKET_TITLE_KEY, Context.MODE_PRIVATE)
            .getString(RED_PACKET_TITLE_KEY, "红包");
    }

    public final void setMobileDownload(boolean download) {
        // Writes through getContext while isMobileDownload reads through getInstance; both are the
        // application instance, so they reach the same file.
        getContext().getSharedPreferences(MOBILE_DOWNLOAD_KEY, Context.MODE_PRIVATE)
            .edit().putBoolean(MOBILE_DOWNLOAD_KEY, download).apply();
    }

    public final boolean isMobileDownload() {
        // false by default, so mobile downloads stay off until enabled.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(MOBILE_DOWNLOAD_KEY, Context.MODE_PRIVATE)
            .getBoolean(MOBILE_DOWNLOAD_KEY, false);
    }

    public final void setServerName(@NotNull String serverName) {
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(SERVER_NAME_KEY, Context.MODE_PRIVATE)
            .edit().putString(SERVER_NAME_KEY, serverName).apply();
    }

    @NotNull
    public final String getServerName() {
        // "" when no server name is stored.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(SERVER_NAME_KEY, Context.MODE_PRIVATE)
            .getString(SERVER_NAME_KEY, "");
    }

    public final void setOutsideNetIp(String outsideNetIp) {
        // A null IP returns early, so any value stored earlier stays as it was.
        if (outsideNetIp == null) return;
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(
            OUTSIDE_NET_IP_KEY,
            Context.MODE_PRIVATE
        )
            .edit().putString(OUTSIDE_NET_IP_KEY, outsideNetIp).apply();
    }

    public final void setMobileTrafficAlarm(Boolean isFirst) {
        // null leaves the old value; otherwise the Boolean is unboxed into putBoolean.
        if (isFirst == null) {
            return;
        }
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(
            MOBILE_TRAFFIC_ALARM_KEY,
            Context.MODE_PRIVATE
        ).edit().putBoolean(MOBILE_TRAFFIC_ALARM_KEY, isFirst).apply();
    }

    public final String getBdPackageInfo(@NotNull Context context) {
        // Returns "" when nothing is stored.
        return context.getSharedPreferences(BD_PACKAGE_INFO_KEY, Context.MODE_PRIVATE)
            .getString(BD_PACKAGE_INFO_KEY, "");
    }

    public final String getBdBindingInfo(@NotNull Context context) {
        // Same pattern as getBdPackageInfo: its own file and key, "" when absent.
        return context.getSharedPreferences(BD_BINDING_INFO_KEY, Context.MODE_PRIVATE)
            .getString(BD_BINDING_INFO_KEY, "");
    }

    //  清晰度
    public final int getDefinition() {
        // Kept in the address_mac file under DEFINITION_KEY; 0 when never set.
        return StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(ADDRESS_MAC_PREFS, Context.MODE_PRIVATE)
            .getInt(DEFINITION_KEY, 0);
    }

    public final void setDefinition(int definition) {
        // Must write to the same file getDefinition reads, otherwise reads fall back to 0.
        StarsChinaTvApplication.Companion.getInstance().getSharedPreferences(ADDRESS_MAC_PREFS, Context.MODE_PRIVATE)
            .edit().putInt(DEFINITION_KEY, definition).apply();
    }

}
