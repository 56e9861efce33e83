/*
 * Wired like CollectionActivity, but with records in place of videos. The view model and
 * RecordAdapter share managing and the records list, and ManageListViews draws that state. Each
 * lifecycle call goes on to the view model; the adapter is registered last and unregistered in
 * onDestroy.
 */
package com.quavabex.mine.history

import android.os.Bundle
import com.quavabex.base.activity.StatusActivity
import com.quavabex.mine.ManageListViews
import hjkdtv.moblie.R
import unnamed.PlayHistoryViewModel
import unnamed.RecordAdapter

/**
 * The play history: what was played last, newest first, to play again, or in manage mode to
 * choose and delete.
 */
class PlayHistoryActivity : StatusActivity() {
    private lateinit var viewModel: PlayHistoryViewModel
    private lateinit var adapter: RecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_list)
        viewModel = PlayHistoryViewModel(this)
        adapter = RecordAdapter(this, TAG)
        // Rows and the bottom bar switch together, because both follow this one flag.
        adapter.setEditMode(viewModel.managing)
        // The adapter works on the view model's own list, so its deletions empty the screen too.
        adapter.setRecords(viewModel.records)
        ManageListViews(this, viewModel.viewTitleViewModel, viewModel.emptyDataViewModel,
            viewModel.managerBottomViewModel, viewModel.managing, viewModel.empty, adapter, viewModel.records)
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
        // The view model stops before super, the reverse of onStart.
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        adapter.unregister()
        super.onDestroy()
    }

    companion object {
        const val TAG = "观看历史"
    }
}
