package unnamed

import java.io.Serializable

/**
 * A live channel as the detail screen shows it, with its streams.
 */
class LiveShow : Serializable {
    var videoId = 0
    var videoName: String? = null
    var showId = 0
    var showName: String? = null
    var thumb = ""
    var playType = 0
    var streams = ArrayList<StreamItem>()
    var redPacket = ""
}
