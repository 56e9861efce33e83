// Stand-in: the screen that binds a phone number to the signed-in account. The app's sign-in
// services can't be had here and are not rebuilt, so this screen only shows its title (extra
// "title") and that binding is unavailable.
package com.quavabex.login

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import hjkdtv.moblie.R

class PhoneBindActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val text = TextView(this)
        text.text = "${intent.getStringExtra("title") ?: ""}\n${getString(R.string.bind_unavailable)}"
        setContentView(text)
    }
}
