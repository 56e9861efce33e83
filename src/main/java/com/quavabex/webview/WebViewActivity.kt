/*
 * The companion keys name the intent extras, and onCreate reads each of them once. The companion
 * checks sort urls by their scheme.
 */
package com.quavabex.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import hjkdtv.moblie.R
import unnamed.FileDownloads

/**
 * Shows the web page at the address in its extras (urlKey) under the title in its extras
 * (titleKey); links open in the same page, and a file the page offers is downloaded.
 */
class WebViewActivity : Activity() {
    companion object {
        val titleKey = "key_web_title"
        val urlKey = "key_web_url"
        /** Set for the car pages. */
        val flagKey = "key_web_flag"

        /** A link that another app opens (not a web page's). */
        fun isAppLink(url: String): Boolean =
                !url.startsWith("http") && !url.startsWith("weixin://") && !url.startsWith("about:")

        fun isWeChatUrl(url: String): Boolean = url.startsWith("weixin://")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.title).text = intent.getStringExtra(titleKey)
        findViewById<WebView>(R.id.web_view).apply {
            // Without a client, a WebView hands clicked links to another app; a plain
            // WebViewClient keeps them loading here.
            webViewClient = WebViewClient()
            // guessFileName takes the name from Content-Disposition when it has one, else from the
            // url, and fixes the extension from the mime type.
            setDownloadListener { url, _, contentDisposition, mimeType, _ ->
                FileDownloads.start(this@WebViewActivity, url, URLUtil.guessFileName(url, contentDisposition, mimeType))
            }
            // A missing extra loads an empty string rather than passing null.
            loadUrl(intent.getStringExtra(urlKey) ?: "")
        }
    }
}
