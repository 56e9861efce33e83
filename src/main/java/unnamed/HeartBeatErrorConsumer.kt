/*
 * Receives heartbeat Throwables and drops them, with no logging and no rethrow.
 */
package unnamed

import io.reactivex.functions.Consumer

object HeartBeatErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ignoreError(t)
    }

    private fun ignoreError(e: Throwable) {
    }
}
