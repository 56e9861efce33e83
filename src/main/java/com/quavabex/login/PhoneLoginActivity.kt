// Stand-in: the phone sign-in screen. The app's sign-in services can't be had here and are not
// rebuilt, so this screen only says that sign-in is unavailable; nobody gets signed in.
package com.quavabex.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import hjkdtv.moblie.R

class PhoneLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(R.string.login_unavailable)
        setContentView(text)
    }

    companion object {
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PhoneLoginActivity::class.java).putExtra(EXTRA_TYPE, type)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
