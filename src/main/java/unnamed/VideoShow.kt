package unnamed

import java.io.Serializable

/**
 * An on-demand video as the detail screen shows it; videoId is its first episode.
 */
open class VideoShow : Serializable {
    var videoId = 0
    var videoName: String? = null
    var showId = 0
    var showName: String? = null
    var thumbY = ""
    var playType = 0
    var isVipOnly = false
    var episodeFlag = 0
    var redPacket = ""
    var episodes: ArrayList<EpisodeItem>? = null
    var properties: List<PropertyItem> = ArrayList()
}
