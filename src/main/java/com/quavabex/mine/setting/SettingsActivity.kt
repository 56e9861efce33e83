/*
 * onCreate inflates the shared toolbar and inserts it as the first child of settings_root, creates
 * SettingsViewModel, binds its toolbar model, and lets initTitle fill it. The about entry opens
 * AboutActivity.
 */
package com.quavabex.mine.setting

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hjkdtv.moblie.R
import unnamed.SettingsViewModel
import unnamed.ToolbarBinding

/**
 * The settings screen: SettingsViewModel's title bar over its entries (about us).
 */
class SettingsActivity : Activity() {
    lateinit var viewModel: SettingsViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val root = findViewById<LinearLayout>(R.id.settings_root)
        val toolbar: ToolbarBinding = DataBindingUtil.inflate(layoutInflater, R.layout.toolbar, root, false)
        // Index 0 puts the toolbar above the entries already in the layout.
        root.addView(toolbar.root, 0)
        viewModel = SettingsViewModel(this)
        toolbar.setViewModel(viewModel.viewModel)
        // initTitle runs after binding, so the toolbar shows what it sets.
        viewModel.initTitle()
        findViewById<View>(R.id.settings_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }
}
