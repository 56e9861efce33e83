/*
 * Turns JavaScript on and exposes a Bridge under the name "app". A page's app.login() call is
 * posted to the UI thread of the activity set by setActivity, and there the registered
 * OnLoginListener is called. Both must be set before a page calls in.
 */
package com.quavabex.interactwebview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * A web view whose pages may talk to the app: with JavaScript on, a page calls app.login() to ask
 * the user to sign in, which the OnLoginListener is told of.
 */
class InteractWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        WebView(context, attrs) {

    interface OnLoginListener {
        fun login()
    }

    private var activity: Activity? = null
    private var loginListener: OnLoginListener? = null

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "app")
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setOnLoginListener(listener: OnLoginListener) {
        loginListener = listener
    }

    private inner class Bridge {
        @JavascriptInterface
        fun login() {
            // JavaScript interface calls do not arrive on the UI thread, so the call is posted
            // there. With no activity set, nothing is posted and the login call is dropped.
            activity?.runOnUiThread { loginListener?.login() }
        }
    }
}
