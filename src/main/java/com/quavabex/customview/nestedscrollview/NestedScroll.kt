/*
 * A plain state holder that NestedScrollView consults on every touch and nested scroll. It holds
 * at most one ScrollChild at a time, and attach replaces it.
 */
package com.quavabex.customview.nestedscrollview

import unnamed.ScrollChild

/**
 * How a NestedScrollView shares scrolling with the page inside it: whether it scrolls at all,
 * whether the page's list scrolls before the header, and the page content it resets with itself.
 */
class NestedScroll(private val view: NestedScrollView) {
    private var scrollEnabled = true
    private var childScrollFirst = false
    private var child: ScrollChild? = null

    fun isScrollEnabled() = scrollEnabled

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun isChildScrollFirst() = childScrollFirst

    fun setChildScrollFirst(first: Boolean) {
        childScrollFirst = first
    }

    /**
     * Scrolls the outer view to offset; at 0 the attached page goes back to its top too.
     */
    fun scrollToOffset(offset: Int) {
        view.scrollTo(0, offset)
        // Any other offset leaves the attached page's own scroll position unchanged.
        if (offset == 0) child?.scrollToTop()
    }

    /**
     * Only one page is held at a time: a new one may attach once the last has left the screen.
     */
    fun canAttach(): Boolean = child?.isAttachedToWindow != true

    /**
     * attach does not call canAttach, so callers must check first; otherwise a page that is still
     * on screen is simply replaced.
     */
    fun attach(scrollChild: ScrollChild) {
        child = scrollChild
    }
}
