package com.quavabex.customview.swipetoload

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quavabex.customview.SwipeToLoadMoreView
import hjkdtv.moblie.R

/**
 * A list (child R.id.swipe_target) above its load-more footer (child R.id.swipe_load_more_footer):
 * loading more shows the footer and asks the listener for the next page; when it is done the footer
 * goes, unless it says that there is no more.
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var loadingMore = false

    init {
        orientation = VERTICAL
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        onLoadMoreListener = listener
    }

    fun isLoadingMore(): Boolean = loadingMore

    fun setLoadingMore(loadingMore: Boolean) {
        val footer = findViewById<View>(R.id.swipe_load_more_footer)
        if (loadingMore) {
            if (this.loadingMore) {
                return
            }
            this.loadingMore = true
            footer?.visibility = View.VISIBLE
            onLoadMoreListener?.onLoadMore()
        } else {
            this.loadingMore = false
            if ((footer as? SwipeToLoadMoreView)?.hasMore != false) {
                footer?.visibility = View.GONE
            }
        }
    }
}
