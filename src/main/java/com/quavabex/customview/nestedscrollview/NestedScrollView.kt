/*
 * Forces the last child of its content group to this view's own height, and routes the touch and
 * nested-scroll entry points through NestedScroll. When scrolling is disabled, every touch and
 * every nested scroll start is refused. For a nested pre-scroll with positive dy, this view
 * consumes the scroll itself for as long as it can still scroll down, so the inner list moves only
 * once this view reaches its end. Flings follow the same rule.
 */
package com.quavabex.customview.nestedscrollview

import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * The detail screen's outer scroll: a header above a part (tabs and pages) that is as tall as this
 * view, so that once the header has scrolled away the tabs stay on top and the pages fill the rest.
 * Scrolling up hides the header before a page's list moves, unless the page's list goes first
 * (nestedScroll.setChildScrollFirst).
 */
class NestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.support.v4.widget.NestedScrollView(context, attrs) {

    val nestedScroll = NestedScroll(this)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val content = getChildAt(0) as? ViewGroup ?: return
        val pinned = content.getChildAt(content.childCount - 1) ?: return
        // This re-measures only when the height actually differs, so a steady layout is measured
        // once. A measuredHeight of 0 is skipped, so the pinned part never gets zero height. For
        // example, a 1600-pixel view makes the pinned part 1600 pixels tall, and the content
        // becomes the header plus 1600.
        if (measuredHeight > 0 && pinned.layoutParams.height != measuredHeight) {
            pinned.layoutParams.height = measuredHeight
            // A second pass is needed because the first one measured the child with its old
            // height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        nestedScroll.isScrollEnabled() && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        nestedScroll.isScrollEnabled() && super.onTouchEvent(ev)

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean =
        nestedScroll.isScrollEnabled() && super.onStartNestedScroll(child, target, axes, type)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Header first: an upward scroll hides the header before the list gets it.
        if (!nestedScroll.isChildScrollFirst() && dy > 0 && canScrollVertically(1)) {
            val before = scrollY
            scrollBy(0, dy)
            // Only the distance actually scrolled is reported. If 30 pixels remain before the end
            // and dy is 50, consumed is 30 and the list gets the other 20.
            consumed[1] = scrollY - before
            return
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (!nestedScroll.isChildScrollFirst() && velocityY > 0 && canScrollVertically(1)) {
            // This view takes the fling and reports it as consumed, so the list does not fling as
            // well.
            fling(velocityY.toInt())
            return true
        }
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    init {
        ViewCompat.setNestedScrollingEnabled(this, true)
    }
}
