package unnamed

import android.content.Context
import com.quavabex.types.ChannelInfo

/**
 * The app's own analytics: events go to its server (sendAnalytics). AnalyticsUtils reports
 * through the one instance.
 */
abstract class AnalyticsManager {
    var context: Context? = null

    abstract fun sendAnalytics(map: HashMap<String, Any>)

    /** Whether the channel plays through the p2p engine (its status), or directly (0). */
    fun getP2pStatus(channelInfo: ChannelInfo): Int =
        if (AppConfig.isDirectUrl(channelInfo.videoUrl)) 0 else P2PManager.status

    companion object {
        var instance: AnalyticsManager? = null
    }
}
