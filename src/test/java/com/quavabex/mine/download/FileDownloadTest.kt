/*
 * Drives the web screen's download path end to end against the test server. A WebViewActivity is
 * set up on a blank page, and its WebView's download listener is handed a server URL with an
 * attachment header. The test then waits until the app starts an activity. It checks that the
 * started intent views the saved file under the app's files directory and that the file holds
 * playlist text. It also checks that one notification remains, in the download channel, and that
 * the start toast named the file.
 */
package com.quavabex.mine.download

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.quavabex.webview.WebViewActivity
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ServerConfig
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileDownloadTest {
    @Before
    fun startServer() = ServerCalls.start()

    @Test
    fun aFileAWebPageOffersIsDownloadedWithItsNotificationAndOpenedWhenDone() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.urlKey, "about:blank")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The expires parameter is a minute past the current time, so the link is still valid when
        // the download runs.
        val url = ServerConfig.getSourceUrl() + "?id=10101&quality=1&expires=" + (System.currentTimeMillis() + 60_000)
        shadowOf(activity.findViewById<WebView>(R.id.web_view)).downloadListener
            .onDownloadStart(url, "", "attachment; filename=\"episode.m3u8\"", null, 0)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val file = File(app.filesDir, "acmemedia/packages/episode.m3u8")
        var opened: Intent? = null
        // The download runs off the main thread, and the file is opened only at its end, so
        // polling for the next started activity is how the test knows it finished.
        waitUntil {
            opened = shadowOf(app).nextStartedActivity
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals(Uri.fromFile(file), opened!!.data)
        assertTrue(file.readText().startsWith("#EXTM3U"))
        // The progress notification gave way to the finished one, in its channel; the start toast
        // names the file.
        val done = notifications.allNotifications.single()
        assertEquals("app_download", done.channelId)
        assertTrue(ShadowToast.showedToast("episode.m3u8" + app.getString(R.string.download_start)))
    }
}
