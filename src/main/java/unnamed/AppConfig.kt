/*
 * App-wide settings and checks: download rules, member status, the carrier's free-flow and package
 * state, codes read from resources, and intent extra names. The package state is a JSON string in
 * PrefsStore. getOrderedInfo parses it again on every call, so isChangshiEnabled, isActivated and
 * getOrderCode each read it afresh. An "activated" answer needs two things: the free-flow flag,
 * which markActivated and markActivateFailed set, and a subscriber entry in the saved package.
 * Either one alone is not enough.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.quavabex.service.response.unicomresponse.UnicomChangShiInfoBean
import com.quavabex.webview.WebViewActivity
import hjkdtv.moblie.R

object AppConfig {
    /** How long a signed download address is valid, in milliseconds. */
    const val URL_LIFETIME = 6 * 60 * 60 * 1000L

    /** The user allows downloads over the mobile network (setting "mobile_download"). */
    fun isMobileDownloadAllowed(): Boolean = BaseContextInstaller.application
        .getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("mobile_download", false)

    /** A signed download address whose "expires" time has passed. */
    fun isUrlExpired(url: String?): Boolean {
        // Returns false when url is null, has no "expires" parameter, or has one that is not a
        // whole number. The value is compared with currentTimeMillis, so it is read as
        // milliseconds: expires=1000 at time 2000 counts as expired.
        val expires = url?.let { Uri.parse(it).getQueryParameter("expires")?.toLongOrNull() } ?: return false
        return expires < System.currentTimeMillis()
    }

    /** The carrier's free-flow package is on for this user (PrefsStore). */
    fun isUnicomEnabled(): Boolean = PrefsStore.INSTANCE.isUnicomFreeFlow(BaseContextInstaller.application)

    /**
     * True exactly when MembershipHolder says that the signed-in user is a member.
     */
    fun isVipUser(): Boolean = MembershipHolder.isMember()

    /**
     * The carrier's app id and key are read from string resources on each call.
     */
    fun getUnicomAppId(): String = ResourceHelper.getString(R.string.unicom_app_id)

    fun getUnicomAppKey(): String = ResourceHelper.getString(R.string.unicom_app_key)

    /** Counts a page of the app coming into view. */
    fun onPageVisible() = StatsReporter.report(BaseContextInstaller.application, "page_visible", null)

    /** An address that the framework's player plays itself, not through the p2p engine. */
    fun isDirectUrl(url: String?): Boolean = url != null && !url.startsWith("p2p://")

    /** Opens the carrier's page where the Changshi packages are ordered and paid. */
    fun launchUnicomOrder(activity: Activity) {
        // Opens WebViewActivity with the package title and the order page's address from
        // resources.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.titleKey, activity.getString(R.string.changshi_package))
        intent.putExtra(WebViewActivity.urlKey, ResourceHelper.getString(R.string.unicom_order_url))
        activity.startActivity(intent)
    }

    /**
     * The package state that the carrier last gave for the activated number (saved by
     * ChangshiViewModel), or null before any: data is the Changshi package, data2 the unlimited one.
     */
    fun getOrderedInfo(): UnicomChangShiInfoBean? {
        val json = PrefsStore.INSTANCE.getUnicomChangshiInfo(BaseContextInstaller.application)
        // Nothing saved, an empty string, gives null. Otherwise Gson parses the string into the
        // bean, and a malformed string makes fromJson throw.
        return if (json.isEmpty()) null else Gson().fromJson(json, UnicomChangShiInfoBean::class.java)
    }

    /**
     * A package counts as ordered when its subscriber_info is present.
     */
    fun isChangshiEnabled(): Boolean = getOrderedInfo()?.data?.subscriber_info != null

    fun isNoLimitedEnabled(): Boolean = getOrderedInfo()?.data2?.subscriber_info != null

    /** The Changshi package is on and free flow was switched on with it (markActivated). */
    fun isActivated(): Boolean = isUnicomEnabled() && isChangshiEnabled()

    /**
     * Same rule as isActivated, applied to the unlimited package.
     */
    fun isNoLimitedActivated(): Boolean = isUnicomEnabled() && isNoLimitedEnabled()

    /** The number that the saved package was ordered on (its subscriber_info's usermob). */
    fun getOrderCode(): String? {
        val info = getOrderedInfo() ?: return null
        // Uses the Changshi package's subscriber entry and falls back to the unlimited one. An
        // entry that is not a map, or a usermob that is not a string, gives null.
        val subscriber = (info.data?.subscriber_info ?: info.data2?.subscriber_info) as? Map<*, *>
        return subscriber?.get("usermob") as? String
    }

    /** The DES key of the numbers that the carrier's number detection sends. */
    fun getEncryptKey(): String = ResourceHelper.getString(R.string.unicom_encrypt_key)

    /**
     * The service codes of the two packages come from string resources.
     */
    fun getChangshiServiceCode(): String = ResourceHelper.getString(R.string.unicom_changshi_service_code)

    fun getNoLimitedServiceCode(): String = ResourceHelper.getString(R.string.unicom_no_limited_service_code)

    /** The carrier keeps the package state under the number activated on this device. */
    fun getSessionKey(): String = PrefsStore.INSTANCE.getKeyphoneChangshi()

    /**
     * Both marks only set the free-flow flag, true or false. The saved package state is left as it
     * was.
     */
    fun markActivated() = PrefsStore.INSTANCE.setUnicomFreeFlow(BaseContextInstaller.application, true)

    fun markActivateFailed() = PrefsStore.INSTANCE.setUnicomFreeFlow(BaseContextInstaller.application, false)

    /** Names of the extras of the app's intents. */
    object IntentKey {
        /** The id of the content that a screen shows (SchemeRouter's id). */
        val keyContentId = "content_id"

        /** The title that a screen opened by SchemeRouter shows. */
        val keyTitle = "title"
    }
}
