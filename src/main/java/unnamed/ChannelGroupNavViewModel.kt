/*
 * Turns a PageItem's feeds into NavIconViewModels, each given its feed and its index, and then
 * bumps changes so that the observing binding rebuilds the row.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableArrayList
import android.databinding.ObservableInt

/**
 * A row of nav icons: one NavIconViewModel per icon of the row.
 */
class ChannelGroupNavViewModel(private val activity: Activity) {
    val icons = ObservableArrayList<NavIconViewModel>()
    /** Counts the rows set, so that a binding sees a new row. */
    val changes = ObservableInt()

    /**
     * Replaces the icons rather than appending to them; each icon's count is its place in this
     * row, starting at 0.
     */
    fun setChannelRow(row: PageItem) {
        icons.clear()
        row.feedItems.forEachIndexed { index, bean ->
            val icon = NavIconViewModel()
            icon.setNavIconBean(bean)
            icon.setCount(index)
            icons.add(icon)
        }
        changes.set(changes.get() + 1)
    }
}
