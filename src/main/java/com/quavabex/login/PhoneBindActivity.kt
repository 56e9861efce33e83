// Stand-in: the screen that binds a phone number to the signed-in account (its title in extra
// "title"). The app's sign-in services can't be had here and are not rebuilt: the typed number
// becomes the signed-in user's phone (MembershipHolder's) and the screen closes; an empty one is
// refused.
package com.quavabex.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import hjkdtv.moblie.R
import unnamed.MembershipHolder
import unnamed.ToastUtil

class PhoneBindActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        setContentView(R.layout.activity_phone)
        val input = findViewById<EditText>(R.id.phone_input)
        findViewById<View>(R.id.phone_submit).setOnClickListener {
            val phone = input.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtil.show(R.string.phone_number_empty)
            } else {
                MembershipHolder.phone = phone
                finish()
            }
        }
    }
}
