/*
 * Measures one play of a channel. The start time is taken when the object is built, and finish
 * reports the video id, the play type and the whole seconds elapsed as a play_duration analytics
 * event.
 */
package unnamed

import com.quavabex.StarsChinaTvApplication

/**
 * One play of a channel, from its start to finish(), reported with how long it played.
 */
class PlayAnalysis(private val channel: Channel) {
    private val startedAt = System.currentTimeMillis()

    fun finish() {
        val map = HashMap<String, String?>()
        map["videoid"] = channel.videoId.toString()
        map["videotype"] = channel.playType.toString()
        map["duration"] = ((System.currentTimeMillis() - startedAt) / 1000).toString()
        UmengAnalytics.onEvent(StarsChinaTvApplication.getInstance(), "play_duration", map)
    }
}
