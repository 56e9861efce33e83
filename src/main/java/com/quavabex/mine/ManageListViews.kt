/*
 * Is built once per screen, after setContentView. It looks up the fixed views of
 * activity_manage_list, wires the back and manage clicks, attaches the adapter, binds the bottom
 * bar, and subscribes to the header, empty and managing observables and to the row list. The
 * callbacks stay registered for the screen's whole life, and every change redraws the whole list.
 */
package com.quavabex.mine

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.ObservableBoolean
import android.databinding.ObservableList
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hjkdtv.moblie.R
import unnamed.ManagerBottomViewModel
import unnamed.EmptyDataViewModel
import unnamed.HeaderView
import unnamed.ManagerBottomBinding
import unnamed.SearchChannel

/**
 * The views of a managed list screen (activity_manage_list) shown from its view model: the title
 * bar (title, and the manage/cancel text that toggles manage mode), the list, its empty state, and
 * the bottom bar of manage mode. The list's rows are bound again when manage mode or the view
 * model's rows change.
 */
class ManageListViews(
    private val activity: Activity,
    header: HeaderView,
    emptyData: EmptyDataViewModel,
    bottom: ManagerBottomViewModel,
    private val managing: ObservableBoolean,
    private val empty: ObservableBoolean,
    private val adapter: RecyclerView.Adapter<*>,
    rows: ObservableList<SearchChannel>
) {
    /**
     * The activity must already show activity_manage_list, because every view here is looked up
     * from it once.
     */
    private val title = activity.findViewById<TextView>(R.id.title)
    private val manage = activity.findViewById<TextView>(R.id.text_right)
    private val emptyView = activity.findViewById<TextView>(R.id.empty)
    private val bottomBar = activity.findViewById<View>(R.id.manager_bottom)

    init {
        activity.findViewById<View>(R.id.btn_back).setOnClickListener { activity.finish() }
        manage.setOnClickListener { header.onClick(it) }
        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // manager_bottom must be a data-binding layout; the !! makes a null binding fail at once.
        DataBindingUtil.bind<ManagerBottomBinding>(bottomBar)!!.setViewModel(bottom)
        // The empty text and icon are read once and not followed, so later changes to them are not
        // shown.
        emptyView.text = emptyData.text.value
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyData.icon.value, null, null)
        follow(header.title) { title.text = header.title.value }
        follow(header.subtitle) { manage.text = header.subtitle.value }
        follow(empty) { emptyView.visibility = if (empty.get()) View.VISIBLE else View.GONE }
        follow(managing) {
            bottomBar.visibility = if (managing.get()) View.VISIBLE else View.GONE
            // Every row is rebound, since how a row looks depends on manage mode.
            adapter.notifyDataSetChanged()
        }
        rows.addOnListChangedCallback(RowsChanged(adapter))
    }

    /** Shows observable now and on each change. */
    private fun follow(observable: Observable, show: () -> Unit) {
        // Calling show before registering makes the view match the current value at once. The
        // callback ignores which property changed.
        show()
        observable.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) = show()
        })
    }

    /**
     * Turns every list change into a full notifyDataSetChanged; for example, removing 2 rows at
     * index 5 redraws every row, not just that range.
     */
    private class RowsChanged(private val adapter: RecyclerView.Adapter<*>) :
        ObservableList.OnListChangedCallback<ObservableList<SearchChannel>>() {
        override fun onChanged(sender: ObservableList<SearchChannel>) = adapter.notifyDataSetChanged()
        override fun onItemRangeChanged(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
        override fun onItemRangeInserted(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
        override fun onItemRangeMoved(sender: ObservableList<SearchChannel>, from: Int, to: Int, count: Int) = onChanged(sender)
        override fun onItemRangeRemoved(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
    }
}
