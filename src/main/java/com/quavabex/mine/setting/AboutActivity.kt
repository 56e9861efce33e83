/*
 * onCreate finds the three views, creates AboutViewModel, and attaches one callback to the title,
 * the title colour and the version text, so any change redraws all three. Title clicks go to the
 * header and version clicks to onVersionTapped, and load runs last. showDebugPanel is called from
 * outside and writes the current environment's name and url into the hidden panel.
 */
package com.quavabex.mine.setting

import android.app.Activity
import android.databinding.Observable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import hjkdtv.moblie.R
import unnamed.AboutViewModel
import unnamed.ServerConfig

/**
 * The about screen: the app's name and version from AboutViewModel; tapping the version seven times
 * turns on debug mode, whose title click opens the debug panel (the server the app talks to).
 */
class AboutActivity : Activity() {
    private lateinit var viewModel: AboutViewModel
    private lateinit var titleView: TextView
    private lateinit var versionView: TextView
    private lateinit var debugPanel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        titleView = findViewById(R.id.about_title)
        versionView = findViewById(R.id.about_version)
        debugPanel = findViewById(R.id.about_debug_panel)
        viewModel = AboutViewModel(this)
        val header = viewModel.titleViewModel
        // One callback serves all three properties: whichever one changes, every view is redrawn
        // from the current values.
        val show = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                titleView.text = header.title.value
                // A null colour leaves the title's colour as it was.
                header.titleColor.value?.let { titleView.setTextColor(it) }
                versionView.text = viewModel.versionText.value
            }
        }
        header.title.addOnPropertyChangedCallback(show)
        header.titleColor.addOnPropertyChangedCallback(show)
        viewModel.versionText.addOnPropertyChangedCallback(show)
        titleView.setOnClickListener { header.onClick(it) }
        versionView.setOnClickListener { viewModel.onVersionTapped() }
        // load runs after the callbacks are attached, so the values it sets reach the views.
        viewModel.load()
    }

    fun showDebugPanel() {
        val env = ServerConfig.getEnv()
        debugPanel.text = getString(R.string.about_debug_panel) + "\n" + env.name + ": " + env.currentUrl
        debugPanel.visibility = View.VISIBLE
    }
}
