/*
 * Colours the status bar on API 21 and later, after the activity's normal creation.
 */
package com.quavabex.base.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import unnamed.ResourceHelper
import hjkdtv.moblie.R

/**
 * The app's base for plain screens: the status bar takes the app's colour.
 */
open class StatusActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor exists only from API 21, while the app's minimum SDK is 19, so
        // older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ResourceHelper.getColor(R.color.main_pink)
        }
    }
}
