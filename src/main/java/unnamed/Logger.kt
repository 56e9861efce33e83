/*
 * Thin wrappers over android.util.Log, one per level. The debug and log methods both call d, so
 * all three write at debug level with the same tag.
 */
package unnamed

import android.util.Log

/**
 * The app's log, at Android's levels.
 */
object Logger {
    fun verbose(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(tag: String, message: String) = d(tag, message)

    fun log(tag: String, message: String) = d(tag, message)

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
