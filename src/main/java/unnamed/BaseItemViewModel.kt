/*
 * Holds a row's item as LiveText, plus the Activity the row was built with, which may be null.
 */
package unnamed

import android.app.Activity

/**
 * A list row's view model: the item it shows, and the screen it is on.
 */
open class BaseItemViewModel(private val activity: Activity?) {
    val item = LiveText<Any>()

    fun getActivity() = activity
}
