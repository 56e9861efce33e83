package com.quavabex.mine.collection

import android.databinding.ObservableList
import android.os.Bundle
import com.quavabex.base.activity.StatusActivity
import com.quavabex.mine.ManageListViews
import hjkdtv.moblie.R
import unnamed.CollectionViewModel
import unnamed.FavoriteAdapter
import unnamed.SearchChannel

/**
 * The favourites: the videos kept on the device, to play, or in manage mode to choose and delete.
 */
class CollectionActivity : StatusActivity() {
    private lateinit var viewModel: CollectionViewModel
    private lateinit var adapter: FavoriteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_list)
        viewModel = CollectionViewModel(this)
        adapter = FavoriteAdapter(this, TAG)
        adapter.setEditMode(viewModel.managing)
        // The adapter works on the view model's own list, so its deletions empty the screen too.
        adapter.setRecords(viewModel.videos)
        viewModel.videos.addOnListChangedCallback(RowsChanged(adapter))
        ManageListViews(this, viewModel.viewTitleViewModel, viewModel.emptyDataViewModel,
            viewModel.managerBottomViewModel, viewModel.managing, viewModel.empty, adapter)
        adapter.register()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        adapter.unregister()
        super.onDestroy()
    }

    private class RowsChanged(private val adapter: FavoriteAdapter) :
        ObservableList.OnListChangedCallback<ObservableList<SearchChannel>>() {
        override fun onChanged(sender: ObservableList<SearchChannel>) = adapter.notifyDataSetChanged()
        override fun onItemRangeChanged(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
        override fun onItemRangeInserted(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
        override fun onItemRangeMoved(sender: ObservableList<SearchChannel>, from: Int, to: Int, count: Int) = onChanged(sender)
        override fun onItemRangeRemoved(sender: ObservableList<SearchChannel>, start: Int, count: Int) = onChanged(sender)
    }

    companion object {
        const val TAG = "收藏"
    }
}
