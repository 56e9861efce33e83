/*
 * Binds ChangshiEntryViewModel to its layout in onCreate and asks it to refresh its package texts
 * in onResume.
 */
package com.quavabex.unicom

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import unnamed.ChangshiEntryBinding
import unnamed.ChangshiEntryViewModel

/**
 * The Changshi packages: whether they are ordered, ordering them, and their activation pages. The
 * texts are read again whenever the screen shows, e.g. back from an activation.
 */
class ChangshiEntryActivity : RxActivity() {
    /**
     * Set in onCreate, which the platform always runs before onResume, so onResume never finds it
     * unassigned.
     */
    private lateinit var viewModel: ChangshiEntryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ChangshiEntryBinding>(this, R.layout.activity_changshi_entry)
        viewModel = ChangshiEntryViewModel(this)
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first show, right after onCreate.
        viewModel.updatePackageTexts()
    }
}
