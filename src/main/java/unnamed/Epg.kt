/*
 * Holds one EPG programme as mutable fields with defaults, so a new instance has an empty title,
 * zero times and ids, and is replayable. isReplayable, name and startTime() return available,
 * title and startTime unchanged.
 */
package unnamed

import java.io.Serializable

/**
 * A programme of a live channel's EPG; times are in milliseconds.
 */
open class Epg : Serializable {
    var id: Long = 0
    var title: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var streamId: Int = 0
    var showId: Int = 0
    var channelName: String? = null
    var showName: String? = null
    var videoId: Int = 0
    var videoName: String? = null
    var playType: Int = 0
    var available: Boolean = true

    /** A programme that can be played back is one that the server doesn't block. */
    val isReplayable get() = available
    val name get() = title

    fun startTime() = startTime
}

/**
 * EpgItem is the same type as Epg, not a subclass.
 */
typealias EpgItem = Epg
