/*
 * Builds the activation screen through data binding and hands ChangshiViewModel the activity plus
 * one boolean taken from the launching intent.
 */
package com.quavabex.unicom

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import unnamed.ChangshiBinding
import unnamed.ChangshiEntryViewModel
import unnamed.ChangshiViewModel

/**
 * The activation page of a Changshi package: the unlimited one when the extra key_unlimited is
 * true, else the Changshi one.
 */
class ChangshiActivity : RxActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ChangshiBinding>(this, R.layout.activity_changshi)
        // A missing extra reads as false, so an intent without it opens the non-unlimited page.
        val noLimited = intent.getBooleanExtra(ChangshiEntryViewModel.companion.unlimitedKey, false)
        binding.viewModel = ChangshiViewModel(this, noLimited)
    }
}
