package unnamed

import android.util.Log

object AppLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
