/*
 * Feeds the menu pages into a four-column grid shown in a PopupWindow. openAt records the selected
 * position, which getView uses to colour that page's label, and builds a fresh grid and window on
 * each call. A click sends message 212 with the position to the handler and closes the window kept
 * in popup. With a null list the grid is empty.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import hjkdtv.moblie.R

/**
 * The category popup: a grid of the menu pages; choosing one tells the handler (message 212, the
 * page's position in arg1).
 */
class TabPagerAdapter<T>(private val activity: Activity?, val items: List<TabItem>?, private val handler: Handler)
    : BaseAdapter() {

    /**
     * Holds the window opened last; only openAt sets it, and callers can read it to dismiss the
     * window.
     */
    var popup: PopupWindow? = null
        private set
    /**
     * -1 matches no position, so every label is dark until openAt runs.
     */
    private var current = -1

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): Any? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled TextView when there is one. Only a new view gets the gravity, size
        // and padding, and those settings stay on reuse.
        val text = convertView as? TextView ?: TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 14f
            setPadding(0, 24, 0, 24)
        }
        text.text = items?.get(position)?.name
        text.setTextColor(ResourceHelper.getColor(if (position == current) R.color.main_pink else R.color.text_dark))
        return text
    }

    /** Shows the popup under anchor, the page at current marked. */
    fun openAt(anchor: View?, current: Int) {
        if (activity == null || anchor == null) return
        this.current = current
        val grid = GridView(activity)
        grid.numColumns = 4
        grid.adapter = this
        grid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            handler.obtainMessage(212, position, 0).sendToTarget()
            popup?.dismiss()
        }
        // The last argument makes the window focusable, so the back key and outside taps dismiss
        // it.
        val window = PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.isOutsideTouchable = true
        popup = window
        window.showAtLocation(anchor, Gravity.TOP, 0, 0)
    }
}
