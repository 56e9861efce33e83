/*
 * Writes each Throwable it receives to the Logger under the "AnalyticsManager" tag.
 */
package unnamed

import io.reactivex.functions.Consumer

object AnalyticsErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(e: Throwable) {
        Logger.log("AnalyticsManager", "Analytics Error \uff1a$e")
    }

}
