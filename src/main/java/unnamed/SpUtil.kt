/*
 * Writes one value to the private "sp_util" preferences, choosing the typed setter by the type
 * name the caller passes.
 */
package unnamed

import android.content.Context

/**
 * Loose settings in the app's "sp_util" preferences, written under a type name ("Boolean", "Int",
 * "Long", "Float", "String").
 */
object SpUtil {
    private const val FILE = "sp_util"

    @JvmStatic
    fun put(context: Context, type: String, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
        // The value must match the type name, or the cast throws ClassCastException. Any other
        // type name, "String" included, stores value.toString().
        when (type) {
            "Boolean" -> editor.putBoolean(key, value as Boolean)
            "Int" -> editor.putInt(key, value as Int)
            "Long" -> editor.putLong(key, value as Long)
            "Float" -> editor.putFloat(key, value as Float)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background and returns at once.
        editor.apply()
    }
}
