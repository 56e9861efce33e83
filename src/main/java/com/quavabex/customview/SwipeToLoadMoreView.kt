/*
 * A footer label whose text follows hasMore. SwipeToLoadLayout reads hasMore to decide whether it
 * may hide the footer.
 */
package com.quavabex.customview

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import hjkdtv.moblie.R

/**
 * The load-more footer of a SwipeToLoadLayout: "loading" while a next page is on its way, or
 * "no more" once the list has all there is, or that loading failed.
 */
class SwipeToLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var hasMore = true
        private set

    init {
        setText(R.string.filter_load_more)
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        setText(if (hasMore) R.string.filter_load_more else R.string.filter_no_more)
    }

    /**
     * An error shows its message without changing hasMore, so the footer can still be hidden when
     * loading ends.
     */
    fun onLoadError() {
        setText(R.string.load_more_error)
        visibility = VISIBLE
    }

    fun showNoMore() {
        setHasMore(false)
        visibility = VISIBLE
    }
}
