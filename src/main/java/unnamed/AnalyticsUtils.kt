/*
 * Copies the fields into a new map, adds the event id and hands the map to the
 * ServerAnalyticsManager instance from getOrCreate.
 */
package unnamed

import android.content.Context

/**
 * Reports an event with its fields to the app's analytics (AnalyticsManager).
 */
object AnalyticsUtils {
    fun onEvent(context: Context?, eventId: String, params: HashMap<String, String>) {
        val map = HashMap<String, Any>(params)
        // Goes in after the copy, so it replaces any field that the caller also named "event".
        map["event"] = eventId
        ServerAnalyticsManager.getOrCreate().sendAnalytics(map)
    }
}
