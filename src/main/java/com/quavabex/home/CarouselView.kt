/*
 * A ViewPager inside a FrameLayout whose adapter builds each page from the items list as it is
 * needed: a Fresco image, a title strip along the bottom, and a click routed through SchemeRouter.
 * Auto-turning is a Runnable on a main-thread Handler that advances one page and then reposts
 * itself. updateTurning cancels any pending run and restarts the loop only while both the parent's
 * visible hint and its resumed flag are true.
 */
package com.quavabex.home

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.CarouselItem
import unnamed.ChannelSlot
import unnamed.SchemeRouter

/**
 * The carousel at the head of a menu page: one picture with its title a page, turning on by itself
 * every interval while its page is shown and resumed; a tap opens the item through SchemeRouter.
 */
class CarouselView(context: Context?, private val tabName: String?) : FrameLayout(context!!) {

    /**
     * A null context throws NullPointerException here and in the superclass call, even though the
     * parameter type is nullable.
     */
    val pager = ViewPager(context!!)
    private val items = ArrayList<CarouselItem>()
    private val handler = Handler(Looper.getMainLooper())
    private var interval = 4000L
    private var visibleHint = false
    private var resumed = false

    private val turn = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                // This wraps from the last page to the first: with 5 items, page 4 goes to (4 + 1)
                // % 5 = 0. With one item or none, it only waits and reposts.
                pager.setCurrentItem((pager.currentItem + 1) % items.size, true)
            }
            // The run reposts even when it did not turn a page, so the loop continues until
            // updateTurning removes it.
            handler.postDelayed(this, interval)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = items.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so the new
            // items from setData always show.
            override fun getItemPosition(item: Any): Int = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[position]
                val page = FrameLayout(container.context)
                val picture = SimpleDraweeView(container.context)
                picture.setImageURI(item.thumb)
                page.addView(picture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                val title = TextView(container.context)
                title.text = item.title
                title.setTextColor(Color.WHITE)
                // In Kotlin this literal is beyond Int's range, so it is a Long; toInt keeps the
                // same 32 bits as the colour value.
                title.setBackgroundColor(0x80000000.toInt())
                title.setPadding(24, 12, 24, 12)
                page.addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                page.setOnClickListener { SchemeRouter.INSTANCE.route(ChannelSlot.linkOf(item)) }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    fun setData(data: ArrayList<CarouselItem>?) {
        items.clear()
        data?.let { items.addAll(it) }
        pager.adapter?.notifyDataSetChanged()
    }

    fun setInterval(interval: Long) {
        // A new interval applies from the next post; a run that is already waiting keeps its old
        // delay.
        this.interval = interval
    }

    /** Kept for its caller: the pages turn at the pager's own speed. */
    fun setAutoScrollDurationFactor(factor: Double) {
    }

    fun setParentUserVisibleHint(visible: Boolean) {
        visibleHint = visible
        updateTurning()
    }

    fun setParentResume(resumed: Boolean) {
        this.resumed = resumed
        updateTurning()
    }

    private fun updateTurning() {
        handler.removeCallbacks(turn)
        // Removing first leaves exactly one pending run, so repeated calls cannot stack loops and
        // make the carousel turn faster.
        if (visibleHint && resumed) {
            handler.postDelayed(turn, interval)
        }
    }
}
