/*
 * Inflates view_comment_foot against parent without attaching it, so the caller must add
 * rootView() to its list itself; setVisible switches only the inner comment_foot view, never the
 * root.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hjkdtv.moblie.R

/**
 * The "loading more" row at the end of a list; hidden, it takes no room.
 */
class FootPanel(activity: Activity, parent: ViewGroup) {
    private val root: View = LayoutInflater.from(activity).inflate(R.layout.view_comment_foot, parent, false)

    fun rootView(): View = root

    fun setVisible(visible: Boolean) {
        root.findViewById<View>(R.id.comment_foot).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
