/*
 * A frame layout whose scrollToTop finds its first RecyclerView and jumps that list back to
 * position 0.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A page's scrolling content that the outer NestedScrollView holds on to: the outer view sends
 * its list back to the top when it resets.
 */
class ScrollChild @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun scrollToTop() {
        findList(this)?.scrollToPosition(0)
    }

    private fun findList(view: View): RecyclerView? {
        // Searches depth-first in child order and checks a view before its children, so an outer
        // list wins over a nested one. When there is no list, scrollToTop does nothing.
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findList(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
