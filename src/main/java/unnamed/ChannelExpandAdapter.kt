/*
 * Wraps another expandable adapter and forwards every overridden call to it, so the wrapper shows
 * the same groups, children, ids and views. An observer on the wrapped adapter repeats its changed
 * and invalidated events as the wrapper's own, so a list bound to the wrapper refreshes when the
 * wrapped data changes.
 */
package unnamed

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

/**
 * What FloatingGroupExpandableListView shows: the wrapped adapter's groups and children, passing
 * its changes on.
 */
class ChannelExpandAdapter(private val adapter: BaseExpandableListAdapter) : BaseExpandableListAdapter() {

    /**
     * Registered once, for the whole life of the wrapper, and never unregistered, so the wrapped
     * adapter keeps a reference to this wrapper through the observer.
     */
    init {
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onInvalidated() = notifyDataSetInvalidated()
        })
    }

    /**
     * Only the members overridden here are forwarded; others, such as onGroupExpanded or the view
     * type counts, use BaseExpandableListAdapter's defaults rather than the wrapped adapter's.
     */
    override fun getGroupCount() = adapter.groupCount

    override fun getChildrenCount(groupPosition: Int) = adapter.getChildrenCount(groupPosition)

    override fun getGroup(groupPosition: Int): Any? = adapter.getGroup(groupPosition)

    override fun getChild(groupPosition: Int, childPosition: Int): Any? = adapter.getChild(groupPosition, childPosition)

    override fun getGroupId(groupPosition: Int) = adapter.getGroupId(groupPosition)

    override fun getChildId(groupPosition: Int, childPosition: Int) = adapter.getChildId(groupPosition, childPosition)

    override fun hasStableIds() = adapter.hasStableIds()

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = adapter.isChildSelectable(groupPosition, childPosition)

    /**
     * The wrapped adapter creates or reuses the view from convertView, and the wrapper returns it
     * unchanged.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        adapter.getGroupView(groupPosition, isExpanded, convertView, parent)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent)
}
