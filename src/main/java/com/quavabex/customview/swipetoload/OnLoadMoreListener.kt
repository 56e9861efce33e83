/*
 * A single-method callback that the load-more layout calls to fetch the next page.
 */
package com.quavabex.customview.swipetoload

/**
 * Told when a list has been scrolled to its end and asks for its next page.
 */
interface OnLoadMoreListener {
    fun onLoadMore()
}
