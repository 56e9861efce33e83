package com.quavabex.customview.swipetoload

/**
 * Told when the user scrolls a list to its end to load more of it.
 */
interface OnLoadMoreListener {
    fun onLoadMore()
}
