/*
 * Detects the start of a refresh by comparing isRefreshing before and after the superclass handles
 * a touch or the end of a nested scroll. It calls its own listener only when the value changes
 * from false to true. That listener is kept in its own field, apart from SwipeRefreshLayout's
 * listener.
 */
package com.quavabex.customview.nestedscrollview

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import hjkdtv.moblie.R

/**
 * Pull-to-refresh around a list that scrolls inside a NestedScrollView: it passes the scrolls it
 * does not use to the outer view. The listener hears of a refresh as soon as the pull that starts
 * it ends, by touch or by nested scroll.
 */
class SwipeNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var refreshListener: com.quavabex.customview.swipetoload.OnRefreshListener? = null

    init {
        setColorSchemeResources(R.color.main_pink)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setOnRefreshListener(listener: com.quavabex.customview.swipetoload.OnRefreshListener) {
        refreshListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val wasRefreshing = isRefreshing
        val handled = super.onTouchEvent(ev)
        notifyIfStarted(wasRefreshing)
        return handled
    }

    override fun onStopNestedScroll(target: View) {
        val wasRefreshing = isRefreshing
        super.onStopNestedScroll(target)
        notifyIfStarted(wasRefreshing)
    }

    private fun notifyIfStarted(wasRefreshing: Boolean) {
        // A refresh started through isRefreshing from code does not notify, and neither does a
        // pull that ends while a refresh is already running.
        if (!wasRefreshing && isRefreshing) refreshListener?.onRefresh()
    }
}
