/*
 * Finds its refresh target and footer by id on every use instead of keeping references to them.
 * onFinishInflate attaches a scroll listener to the first RecyclerView directly inside the refresh
 * target. When that list can no longer scroll down, the listener calls setLoadingMore(true). The
 * loadingMore flag keeps the listener from being asked twice before the caller ends the load with
 * setLoadingMore(false).
 */
package com.quavabex.customview.swipetoload

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quavabex.customview.SwipeToLoadMoreView
import hjkdtv.moblie.R

/**
 * A list (child R.id.swipe_target) above its load-more footer (child R.id.swipe_load_more_footer):
 * loading more shows the footer and asks the listener for the next page; when it is done the footer
 * goes, unless it says that there is no more. A list inside a SwipeRefreshLayout target reloads when
 * pulled down, and loads more by itself when scrolled to its end while loading more is enabled.
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var loadingMore = false

    private var loadMoreEnabled = true

    private val refreshLayout: SwipeRefreshLayout? get() = findViewById<View>(R.id.swipe_target) as? SwipeRefreshLayout

    val isRefreshing: Boolean get() = refreshLayout?.isRefreshing == true

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Without a SwipeRefreshLayout under swipe_target, no scroll listener is added, and more
        // is loaded only when setLoadingMore(true) is called directly.
        val target = refreshLayout ?: return
        (0 until target.childCount).map { target.getChildAt(it) }.filterIsInstance<RecyclerView>().firstOrNull()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy >= 0 also lets a dy of 0 through, which RecyclerView reports after a layout
                // pass. A list shorter than the screen can therefore start loading without being
                // scrolled.
                if (dy >= 0 && !recyclerView.canScrollVertically(1) && loadMoreEnabled && !isRefreshing) {
                    setLoadingMore(true)
                }
            }
        })
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshLayout?.setOnRefreshListener { listener.onRefresh() }
    }

    fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        onLoadMoreListener = listener
    }

    fun isLoadingMore(): Boolean = loadingMore

    fun setLoadingMore(loadingMore: Boolean) {
        val footer = findViewById<View>(R.id.swipe_load_more_footer)
        if (loadingMore) {
            // A second start while a load is running returns early, so the listener is asked only
            // once per page.
            if (this.loadingMore) {
                return
            }
            this.loadingMore = true
            footer?.visibility = View.VISIBLE
            onLoadMoreListener?.onLoadMore()
        } else {
            this.loadingMore = false
            // The footer stays visible when it is a SwipeToLoadMoreView whose hasMore is false, so
            // the "no more" text remains on screen. A footer of any other type counts as having
            // more and is hidden; a missing footer is simply skipped.
            if ((footer as? SwipeToLoadMoreView)?.hasMore != false) {
                footer?.visibility = View.GONE
            }
        }
    }
}
