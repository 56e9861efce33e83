/*
 * Adds detail-screen fields to ChannelInfo; every field has a non-null default except episodes,
 * which stays null until set.
 */
package unnamed

import com.quavabex.types.ChannelInfo

/**
 * An on-demand video as the detail screen shows it; videoId is its first episode.
 */
open class VideoShow : ChannelInfo() {
    var thumbY = ""
    var isVipOnly = false
    var episodeFlag = 0
    var redPacket = ""
    var episodes: ArrayList<EpisodeItem>? = null
    var properties: List<PropertyItem> = ArrayList()
}
