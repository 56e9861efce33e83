package com.quavabex.base.activity

import android.support.v4.app.FragmentActivity

/**
 * The app's base for screens that host support fragments.
 */
open class BaseFragmentActivity : FragmentActivity()
