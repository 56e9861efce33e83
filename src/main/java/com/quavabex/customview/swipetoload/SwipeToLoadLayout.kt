package com.quavabex.customview.swipetoload

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.quavabex.customview.SwipeToLoadMoreView
import hjkdtv.moblie.R

/**
 * Pull-to-refresh around a list that also loads more when it is scrolled to its end: the list is the
 * RecyclerView inside it, and a SwipeToLoadMoreView inside it shows while more is loading.
 */
class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SwipeRefreshLayout(context, attrs) {

    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadMoreEnabled = true
    private var loadingMore = false
    private var list: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy >= 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore()
            }
        }
    }

    init {
        setColorSchemeResources(R.color.main_pink)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        list = find(this, RecyclerView::class.java)
        list?.addOnScrollListener(scrollListener)
    }

    override fun canChildScrollUp(): Boolean = list?.canScrollVertically(-1) ?: super.canChildScrollUp()

    fun setOnRefreshListener(listener: com.quavabex.customview.swipetoload.OnRefreshListener) {
        setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { listener.onRefresh() })
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun isLoadingMore(): Boolean = loadingMore

    fun setLoadingMore(loading: Boolean) {
        if (loadingMore == loading) return
        loadingMore = loading
        find(this, SwipeToLoadMoreView::class.java)?.setLoading(loading)
        if (loading) {
            loadMoreListener?.onLoadMore()
        }
    }

    private fun startLoadMore() {
        if (loadMoreEnabled && !loadingMore && !isRefreshing) {
            setLoadingMore(true)
        }
    }

    private fun <T : View> find(group: ViewGroup, type: Class<T>): T? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            if (child is ViewGroup) find(child, type)?.let { return it }
        }
        return null
    }
}
