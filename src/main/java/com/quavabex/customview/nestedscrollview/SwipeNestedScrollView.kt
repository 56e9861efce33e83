package com.quavabex.customview.nestedscrollview

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import hjkdtv.moblie.R

/**
 * Pull-to-refresh around a list that scrolls inside a NestedScrollView: it passes the scrolls it
 * does not use to the outer view.
 */
class SwipeNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeResources(R.color.main_pink)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setOnRefreshListener(listener: com.quavabex.customview.swipetoload.OnRefreshListener) {
        setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { listener.onRefresh() })
    }
}
