package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import com.quavabex.types.ChannelInfo

object P2PManager {
    private val TAG = "P2PManager"
    private var initialized = false
    private var playAnalysis: PlayAnalysis? = null
    private var playTimeout: Int = 0

    val status: Int
        get() {
            return 0
        }

    fun setPlayAnalysis(playAnalysis: PlayAnalysis) {
        this.playAnalysis = playAnalysis
    }

    fun setPlayTimeout(playTimeout: Int) {
        this.playTimeout = playTimeout
    }

    fun play(channelInfo: ChannelInfo, i: Int, listener: PlayCallback): Boolean {
        if(!isPlayable(channelInfo)) return false

        // A direct videoUrl refuses playback even when newP2pUrl is a P2P address.
        if (AppConfig.isDirectUrl(channelInfo.videoUrl)) {
            return false
        }
        this.release()
        val videoUrl =channelInfo.videoUrl
        val newP2pUrl = channelInfo.newP2pUrl

        if (isP2pUrl(newP2pUrl)) {
            val sourceId = newP2pUrl!!.substring(6)
            Log.i(TAG,"startplay id "+sourceId+"time"+i)
        } else if (isP2pUrl(videoUrl)) {
        } else {
        }

        return true
    }

    private fun isPlayable(info: ChannelInfo): Boolean {
        return isP2pUrl(info.videoUrl) || isP2pUrl(info.newP2pUrl)
    }

    private fun isP2pUrl(s: String?): Boolean {
        // A null URL counts as non-P2P.
        return s?.startsWith("p2p://") ?: false
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler =Handler()


    fun getTagName(): String {
        return ""
    }

    @SuppressLint("HandlerLeak")
    fun release() {
    }

    interface PlayCallback {
    }
}
