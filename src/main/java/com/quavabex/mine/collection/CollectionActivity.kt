/*
 * onCreate builds the view model and FavoriteAdapter, which share the managing flag and the videos
 * list. ManageListViews then draws that shared state, and the adapter is registered last. Each
 * lifecycle step is passed on to the view model, and onDestroy unregisters the adapter.
 */
package com.quavabex.mine.collection

import android.os.Bundle
import com.quavabex.base.activity.StatusActivity
import com.quavabex.mine.ManageListViews
import hjkdtv.moblie.R
import unnamed.CollectionViewModel
import unnamed.FavoriteAdapter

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
        // The adapter follows the same managing flag that ManageListViews shows, so rows and bars
        // switch mode together.
        adapter.setEditMode(viewModel.managing)
        // The adapter works on the view model's own list, so its deletions empty the screen too.
        adapter.setRecords(viewModel.videos)
        ManageListViews(this, viewModel.viewTitleViewModel, viewModel.emptyDataViewModel,
            viewModel.managerBottomViewModel, viewModel.managing, viewModel.empty, adapter, viewModel.videos)
        // Registered only after the views are wired; the matching unregister is in onDestroy.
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
        // The view model stops before the activity does, the reverse of onStart, where it starts
        // after super.
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        adapter.unregister()
        super.onDestroy()
    }

    companion object {
        const val TAG = "收藏"
    }
}
