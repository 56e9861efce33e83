/*
 * Builds a Channel for a show or episode and opens the detail screen on it, logging where the play
 * came from first. Both play overloads and open lead into the six-argument play. That method calls
 * channel(), which picks a ChannelLive for type 4 and a ChannelVod for any other type. It then
 * reports the source and type to analytics and starts the detail screen by its class name. For a
 * live channel only, it calls ChannelManager.selectChannel afterwards.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Plays a video (type 1) or a live channel (type 4) by id: it selects the channel for playback
 * and opens the detail screen, PlayDetailActivity, on it.
 */
object VideoPlayer {
    private const val DETAIL_SCREEN = "com.quavabex.play.PlayDetailActivity"

    /** tag names where the play came from; position is where to start, in milliseconds. */
    @JvmStatic
    fun play(context: Context, id: Int, type: Int, tag: String, position: Int) = play(context, id, 0, type, tag, position)

    /** Plays the episode videoId of the show showId (0: the show's first). */
    @JvmStatic
    fun play(context: Context, showId: Int, videoId: Int, type: Int, tag: String, position: Int) {
        val channel = channel(showId, videoId, type, position)
        val map = HashMap<String, String?>()
        map["source"] = tag
        map["videotype"] = type.toString()
        UmengAnalytics.onEvent(context, "play_source", map)
        // The screen is named by a string, so its class is never referenced here. The channel
        // travels as the "channel" extra, which the main screen test reads back with
        // getSerializableExtra.
        val intent = Intent().setClassName(context, DETAIL_SCREEN).putExtra("channel", channel)
        // A context that is not an Activity has no task to start into, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from, for example, the application
        // context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        if (channel is ChannelLive) {
            // The detail screen binds a video itself; a live channel plays from here, once the
            // screen is on its way, so that it hears the channel's detail arrive.
            ChannelManager.selectChannel(channel)
        }
    }

    /**
     * The video (type 1) or live channel (type 4) that plays the episode videoId of the show showId
     * (0: the show's first) from position.
     */
    @JvmStatic
    fun channel(showId: Int, videoId: Int, type: Int, position: Int): Channel {
        val channel: Channel = if (type == 4) ChannelLive() else ChannelVod()
        channel.showId = showId
        // A videoId of 0 means the show's first episode, so the id falls back to showId. For
        // example, channel(101, 0, 1, 0) gives videoId 101 and no currentEpisode.
        channel.videoId = if (videoId != 0) videoId else showId
        channel.playType = type
        channel.startTime = position.toLong()
        // Only an on-demand channel with an explicit episode gets currentEpisode, and both of its
        // ids carry videoId. For example, channel(101, 10101, 1, 0) sets id and episodeId to
        // 10101.
        if (channel is ChannelVod && videoId != 0) {
            channel.currentEpisode = Episode().apply {
                id = videoId.toLong()
                episodeId = videoId.toLong()
            }
        }
        return channel
    }

    /** Opens the video id named name (a video of a list such as the video library). */
    @JvmStatic
    fun open(context: Context, id: Int, name: String, tag: String, position: Int) {
        // open always plays type 1 with videoId 0, so the show's first episode plays from
        // position.
        play(context, id, 0, 1, tag, position)
    }
}
