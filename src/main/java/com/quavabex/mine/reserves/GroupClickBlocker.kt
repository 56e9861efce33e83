/*
 * Consumes every group click on an expandable list by returning true, so taps never collapse or
 * expand groups.
 */
package com.quavabex.mine.reserves

import android.view.View
import android.widget.ExpandableListView

/**
 * 单例/对象
 */
internal object GroupClickBlocker : ExpandableListView.OnGroupClickListener {

    override fun onGroupClick(
        expandableListView: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long
    ) = true

}
