/*
 * A single-method callback invoked when a pull-down refresh starts.
 */
package com.quavabex.customview.swipetoload

/**
 * Told when the user pulls a list down to reload it.
 */
interface OnRefreshListener {
    fun onRefresh()
}
