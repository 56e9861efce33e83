package unnamed

import hjkdtv.moblie.R

object AppConfig {
    /** The carrier's free-flow package is on for this user (PrefsStore). */
    fun isUnicomEnabled(): Boolean = PrefsStore.INSTANCE.isUnicomFreeFlow(BaseContextInstaller.application)

    fun isVipUser(): Boolean = MembershipHolder.isMember()

    fun getUnicomAppId(): String = ResourceHelper.getString(R.string.unicom_app_id)

    fun getUnicomAppKey(): String = ResourceHelper.getString(R.string.unicom_app_key)

    /** An address that the framework's player plays itself, not through the p2p engine. */
    fun isDirectUrl(url: String?): Boolean = url != null && !url.startsWith("p2p://")

    /** Names of the extras of the app's intents. */
    object IntentKey {
        /** The id of the content that a screen shows (SchemeRouter's id). */
        val keyContentId = "content_id"
    }
}
