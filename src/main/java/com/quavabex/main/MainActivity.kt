package com.quavabex.main

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import hjkdtv.moblie.R

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    companion object {
        /** The request code under which the VIP tab starts the VIP screen. */
        val vipRequestCode = 1001
    }
}
