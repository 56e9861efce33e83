/*
 * Logs each event, then sends it to Umeng with its parameters, dropping entries whose key or value
 * is null.
 */
package unnamed

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Reports a user action with its details to the app's statistics (Umeng).
 */
object StatsReporter {

    fun onEvent(context: Context?, eventId: String, params: Map<out String?, String?>?) {
        Logger.d("StatsReporter", "$eventId $params")
        // Without a context the event is only logged.
        if (context == null) return
        val values = HashMap<String, String>()
        params?.forEach { (key, value) -> if (key != null && value != null) values[key] = value }
        MobclickAgent.onEvent(context, eventId, values)
    }

    /**
     * Same as onEvent under a second name.
     */
    fun report(context: Context?, eventId: String, params: Map<out String?, String?>?) = onEvent(context, eventId, params)
}
