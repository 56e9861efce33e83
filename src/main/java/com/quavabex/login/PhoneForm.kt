// Part of the sign-in stand-ins (PhoneLoginActivity, PhoneBindActivity): their one form.
package com.quavabex.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import hjkdtv.moblie.R
import unnamed.ToastUtil

/** Shows the phone form; its button hands the typed number on, and refuses an empty one. */
internal fun Activity.showPhoneForm(onPhone: (String) -> Unit) {
    // Replaces the activity's whole content view, so callers set no layout of their own.
    setContentView(R.layout.activity_phone)
    val input = findViewById<EditText>(R.id.phone_input)
    findViewById<View>(R.id.phone_submit).setOnClickListener {
        // The text is trimmed, so spaces alone count as empty and get a toast. Each tap with a
        // non-empty number calls onPhone again.
        val phone = input.text.toString().trim()
        if (phone.isEmpty()) ToastUtil.show(R.string.phone_number_empty) else onPhone(phone)
    }
}
