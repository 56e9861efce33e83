/*
 * A horizontally scrolling row of TextView tabs, built from a ViewPager adapter's page titles,
 * which also paints its own underline, dividers and indicator in onDraw. setViewPager moves the
 * page listener to the new pager and rebuilds the tabs. After that, each page selection restyles
 * every tab, and so does each styling setter. Style values live in fields and only updateTabs
 * applies them, so rebuilt tabs always pick up the current style. The colour and height setters
 * for the drawing only invalidate, because onDraw reads those fields on every draw.
 */
package com.quavabex.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs, one per page of a ViewPager: a tap shows the page, the shown page's tab is in the
 * selected colour with a line under it.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    private val tabs = LinearLayout(context)
    private val paint = Paint()
    private var pager: ViewPager? = null
    private var indicatorColor = Color.BLACK
    private var underlineColor = Color.TRANSPARENT
    private var dividerColor = Color.TRANSPARENT
    private var indicatorHeight = 5
    private var textColor = Color.GRAY
    private var selectedTextColor = Color.BLACK
    private var textSize = 30
    private var tabPadding = 24
    private var allCaps = false
    private var shouldExpand = false
    private var typeface: Typeface? = null
    private var typefaceStyle = Typeface.NORMAL

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateTabs()
        }
    }

    init {
        // Fill viewport stretches the tab row to at least the strip's width, which lets weighted
        // tabs share the full width when shouldExpand is set.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // This makes sure onDraw runs, because onDraw paints the underline, dividers and
        // indicator, which no child view draws.
        setWillNotDraw(false)
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        // Detaching from the previous pager first stops an old pager from restyling this strip
        // after a switch.
        this.pager?.removeOnPageChangeListener(pageListener)
        this.pager = pager
        pager.addOnPageChangeListener(pageListener)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        // Old tabs are removed before the adapter check, so a pager without an adapter leaves the
        // strip empty rather than showing stale titles.
        tabs.removeAllViews()
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            // Each click handler captures its own index i and reads the pager field at click time,
            // so it always drives the pager set last.
            tab.setOnClickListener { pager?.currentItem = i }
            tabs.addView(tab)
        }
        updateTabs()
    }

    /** The tab views, in page order. */
    fun getTabView(position: Int): TextView? = tabs.getChildAt(position) as? TextView

    private fun updateTabs() {
        // Without a pager, the first tab counts as selected.
        val selected = pager?.currentItem ?: 0
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as TextView
            // With shouldExpand, each tab gets width 0 and weight 1, so the tabs share the row
            // equally; for example, 4 tabs in a 1080-pixel row get 270 pixels each. Otherwise each
            // tab is as wide as its text plus padding.
            tab.layoutParams = if (shouldExpand) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            tab.setPadding(tabPadding, 0, tabPadding, 0)
            // The size is applied in raw pixels, not sp, so it does not follow the user's font
            // scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            tab.setTypeface(typeface, typefaceStyle)
            tab.isAllCaps = allCaps
            tab.setTextColor(if (i == selected) selectedTextColor else textColor)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        paint.color = underlineColor
        // The underline is a fixed 2-pixel band along the bottom, spanning the whole tab row.
        canvas.drawRect(0f, h - 2, tabs.width.toFloat(), h, paint)
        paint.color = dividerColor
        // Dividers go between tabs, never after the last one; with 3 tabs, i runs over 0 and 1.
        // Each divider is 1 pixel wide and covers the middle half of the height.
        for (i in 0 until tabs.childCount - 1) {
            val right = tabs.getChildAt(i).right.toFloat()
            canvas.drawRect(right, h / 4, right + 1, h * 3 / 4, paint)
        }
        // If the pager's index is past the last tab, for example before the tabs are rebuilt,
        // getChildAt returns null and the indicator is skipped.
        val tab = tabs.getChildAt(pager?.currentItem ?: 0) ?: return
        paint.color = indicatorColor
        canvas.drawRect(tab.left.toFloat(), h - indicatorHeight, tab.right.toFloat(), h, paint)
    }

    fun setIndicatorColor(color: Int) { indicatorColor = color; invalidate() }

    fun setUnderlineColor(color: Int) { underlineColor = color; invalidate() }

    fun setDividerColor(color: Int) { dividerColor = color; invalidate() }

    fun setIndicatorHeight(height: Int) { indicatorHeight = height; invalidate() }

    fun setAllCaps(allCaps: Boolean) { this.allCaps = allCaps; updateTabs() }

    fun setTypeface(typeface: Typeface?, style: Int) { this.typeface = typeface; typefaceStyle = style; updateTabs() }

    fun setTextColor(color: Int) { textColor = color; updateTabs() }

    fun setSelectedTextColor(color: Int) { selectedTextColor = color; updateTabs() }

    /** In pixels. */
    fun setTextSize(size: Int) { textSize = size; updateTabs() }

    fun setTabPaddingLeftRight(padding: Int) { tabPadding = padding; updateTabs() }

    fun setShouldExpand(expand: Boolean) { shouldExpand = expand; updateTabs() }
}
