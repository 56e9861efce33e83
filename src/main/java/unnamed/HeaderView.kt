/*
 * Holds the title bar's LiveText values and its back action.
 */
package unnamed

import android.app.Activity
import android.view.View

/**
 * A screen's title bar: its title, a line under it, and its back button, which closes the screen
 * unless a click listener is set.
 */
class HeaderView(private val activity: Activity) {
    val title = LiveText<String>()
    val subtitle = LiveText<String>()
    /** The title's colour (a colour, not a resource id); null keeps the layout's. */
    val titleColor = LiveText<Int>()
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    fun onClick(view: View) {
        // onClick returns Unit, never null, so once a listener is set the elvis never reaches
        // finish; setClickListener takes no null, so the listener can't be cleared.
        clickListener?.onClick(view) ?: activity.finish()
    }
}
