package com.quavabex.play.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * The player's expandable list of channels grouped by area.
 */
class FloatingGroupExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ExpandableListView(context, attrs)
