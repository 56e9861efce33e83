/*
 * Plain Serializable holder whose fields all have defaults; number is text here, and downloadable
 * is an Int, not a Boolean.
 */
package unnamed

import java.io.Serializable

/**
 * An episode of an on-demand video with its streams, one per quality.
 */
class EpisodeItem : Serializable {
    var id = 0
    var videoId = 0
    var episodeCount = 0
    var sort = 0
    var title = ""
    var number = ""
    var downloadable = 0
    var duration = 0
    var streams = ArrayList<StreamItem>()
    var isVipOnly = false
    var properties: List<PropertyItem> = ArrayList()
}
