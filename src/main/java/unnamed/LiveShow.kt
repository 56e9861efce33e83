/*
 * Adds a thumbnail, a list of streams and a red-packet string to ChannelInfo, all starting empty.
 */
package unnamed

import com.quavabex.types.ChannelInfo

/**
 * A live channel as the detail screen shows it, with its streams.
 */
class LiveShow : ChannelInfo() {
    var thumb = ""
    var streams = ArrayList<StreamItem>()
    var redPacket = ""
}
