/*
 * Gives the three detail-tab titles: two from string resources and the extra one from PrefsStore.
 */
package unnamed

import hjkdtv.moblie.R

/**
 * The names of the detail screen's tabs: the show's details, the comments, and the show's extra
 * page (its red packet, under the title the server gave it).
 */
object TabNames {
    fun getDefaultTab(): String = ResourceHelper.getString(R.string.detail)

    fun getInteractionTab(): String = ResourceHelper.getString(R.string.chat_and_chat)

    /**
     * Read on each call, so it follows whatever title PrefsStore currently holds.
     */
    fun getExtraTab(): String = PrefsStore.INSTANCE.redPacketTitle
}
