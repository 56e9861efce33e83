package com.quavabex.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import hjkdtv.moblie.R

/**
 * The line under a list that loads more: shown while it loads, with a word when loading failed or
 * when there is no more.
 */
class SwipeToLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
        setTextColor(resources.getColor(R.color.text_gray, null))
        visibility = View.GONE
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            setText(R.string.load_more_loading)
            visibility = View.VISIBLE
        } else if (text == resources.getString(R.string.load_more_loading)) {
            visibility = View.GONE
        }
    }

    fun onLoadError() {
        setText(R.string.load_more_error)
        visibility = View.VISIBLE
    }

    fun setHasMore(hasMore: Boolean) {
        if (hasMore) {
            visibility = View.GONE
        } else {
            showNoMore()
        }
    }

    fun showNoMore() {
        setText(R.string.load_more_none)
        visibility = View.VISIBLE
    }
}
