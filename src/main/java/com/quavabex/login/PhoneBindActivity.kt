// Stand-in: the screen that binds a phone number to the signed-in account (its title in extra
// "title"). The app's sign-in services can't be had here and are not rebuilt: the typed number
// becomes the signed-in user's phone (MembershipHolder's) and the screen closes; an empty one is
// refused.
package com.quavabex.login

import android.app.Activity
import android.os.Bundle
import unnamed.MembershipHolder

/**
 * Shows the shared phone form under the "title" extra; a number is stored as
 * MembershipHolder.phone with no server call, then the screen closes.
 */
class PhoneBindActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        // The form refuses empty input itself, so this callback only sees trimmed, non-empty text.
        showPhoneForm { phone ->
            MembershipHolder.phone = phone
            finish()
        }
    }
}
