/*
 * Reports a comment page view to StatsReporter with the bound channel's play type, id and name;
 * with no channel bound the event carries empty extras.
 */
package unnamed

import com.quavabex.types.ChannelInfo

/**
 * Reports that the comments of a video were shown.
 */
object CommentTracker {
    private var channel: ChannelInfo? = null

    fun bindChannel(channel: ChannelInfo?) {
        this.channel = channel
    }

    fun onPageShown() {
        val extras = HashMap<String, String?>()
        channel?.let {
            extras["videotype"] = it.playType.toString()
            extras["videoid"] = it.videoId.toString()
            extras["videoname"] = it.videoName
        }
        StatsReporter.onEvent(BaseContextInstaller.application, "comment_page_show", extras)
    }
}
