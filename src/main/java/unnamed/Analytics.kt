/*
 * Every entry point ends in onEvent. onEvent uses MobclickAgent's form without values when the map
 * is null, and its map form otherwise. logEvent takes any map and turns each key and value into a
 * string through string templates, so a null key or value becomes "null". The Map overload of
 * report copies its map into a new HashMap.
 */
package unnamed

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Counts an event in Umeng's analytics, with its values when there are any.
 */
object Analytics {
    @JvmStatic
    fun logEvent(context: Context, eventId: String, values: Map<*, *>?) =
        onEvent(context, eventId, values?.let { map -> HashMap(map.entries.associate { "${it.key}" to "${it.value}" }) })

    @JvmStatic
    fun report(context: Context, eventId: String, values: HashMap<String, String>?) = onEvent(context, eventId, values)

    @JvmStatic
    fun onEvent(context: Context, eventId: String, values: HashMap<String, String>?) {
        if (values == null) {
            MobclickAgent.onEvent(context, eventId)
        } else {
            MobclickAgent.onEvent(context, eventId, values)
        }
    }

    /** Counts the screen event eventId, as onEvent does. */
    @JvmStatic
    fun report(context: Context, eventId: String, values: Map<String, String>?) =
        onEvent(context, eventId, values?.let { HashMap(it) })
}
