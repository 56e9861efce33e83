/*
 * Logs a fixed "Analytics Success" message for each RspAnalytics it receives, without reading the
 * response's contents.
 */
package unnamed

import com.quavabex.service.response.RspAnalytics
import io.reactivex.functions.Consumer

object AnalyticsSuccessConsumer : Consumer<RspAnalytics> {
    override fun accept(t: RspAnalytics) {
        logSuccess(t)
    }

    private fun logSuccess(analytics: RspAnalytics) {
        Logger.log("AnalyticsManager", "Analytics Success")
    }
}
