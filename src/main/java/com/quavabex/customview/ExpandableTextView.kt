/*
 * A vertical layout holding two text views: the content, with a toggle label beneath it. When
 * collapsed, the content is capped at three lines; when expanded, the cap is lifted, and the
 * toggle's label switches between the expand and collapse strings. setText stores the video's
 * type, id and name in a map sent with the analytics event, so an expansion is reported against
 * whichever video was set last.
 */
package com.quavabex.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import hjkdtv.moblie.R
import unnamed.ResourceHelper
import unnamed.StatsReporter

/**
 * A text shown in a few lines with a toggle that opens it in full and closes it again. Opening
 * it is reported with the video it describes.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val content = TextView(context)
    private val toggle = TextView(context)
    private var expanded = false
    private val extras = HashMap<String, String>()

    init {
        orientation = VERTICAL
        content.setTextColor(ResourceHelper.getColor(R.color.text_dark))
        content.textSize = 14f
        toggle.setTextColor(ResourceHelper.getColor(R.color.main_pink))
        toggle.textSize = 13f
        toggle.gravity = Gravity.END
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(toggle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        toggle.setOnClickListener {
            if (expanded) {
                collapse()
            } else {
                expand()
                StatsReporter.onEvent(context, "click_intro_expand", extras)
            }
        }
        // Starting collapsed sets both the line cap and the toggle label before the first layout.
        collapse()
    }

    fun setText(text: String, playType: Int, videoId: String, videoName: String?) {
        content.text = text
        extras["videotype"] = playType.toString()
        extras["videoid"] = videoId
        // A null name is sent as an empty string, so the event always carries all three keys.
        extras["videoname"] = videoName ?: ""
        // Every new text starts collapsed, even when the previous one was open.
        collapse()
    }

    fun getText(): CharSequence = content.text

    fun isExpanded() = expanded

    fun expand() {
        expanded = true
        content.maxLines = Int.MAX_VALUE
        toggle.setText(R.string.collapse)
    }

    fun collapse() {
        expanded = false
        content.maxLines = COLLAPSED_LINES
        toggle.setText(R.string.expand)
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
