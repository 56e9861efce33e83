/*
 * init stores the app key that openShare later puts into the clip link, so it should run first;
 * without it the link carries an empty app_key. openShare builds the link, wraps it in a text
 * intent inside a chooser, starts it, and posts the result to the callback on the handler.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler

/**
 * Shares a recorded clip of a live stream: a link to the clip (stream, start, length) goes to the
 * apps that take text, through the system's share sheet; the callback hears the outcome on handler.
 */
class ShareHelper(private val context: Context, private val handler: Handler, private val callback: ShareCallback,
                  private val seconds: String, private val title: String) {
    /**
     * Empty until init runs; it is sent as the app_key query parameter.
     */
    private var appKey = ""

    fun init(appKey: String, appSecret: String) {
        this.appKey = appKey
    }

    /**
     * Shares the clip of the stream p2pid that starts at time and lasts secs seconds, named name.
     */
    fun openShare(p2pid: String, time: String, description: String, name: String?, secs: String) {
        // Example: p2pid "a1", time "120" and secs "30" give the path /share/clip with
        // p2pid=a1&start=120&duration=30&app_key=… on the base URL. path replaces any path the
        // base already has, and appendQueryParameter URL-encodes each value.
        val link = Uri.parse(ServerConfig.getBaseUrl()).buildUpon().path("/share/clip")
            .appendQueryParameter("p2pid", p2pid).appendQueryParameter("start", time)
            .appendQueryParameter("duration", secs).appendQueryParameter("app_key", appKey).build()
        // When the description is empty, two spaces meet in the text; replace turns each such pair
        // into one, so "t 120 30s  link" becomes "t 120 30s link".
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, name ?: title)
            .putExtra(Intent.EXTRA_TEXT, "${name ?: title} $time ${secs}s $description $link".replace("  ", " "))
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
        val chooser = Intent.createChooser(send, name ?: title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
            // Success means only that the chooser opened, not that anything was shared.
            handler.post { callback.onSuccess(TYPE_CLIP) }
        } catch (e: ActivityNotFoundException) {
            // Thrown when no activity can show the chooser; the callback then hears onFail.
            handler.post { callback.onFail(TYPE_CLIP) }
        }
    }

    companion object {
        const val TYPE_CLIP = 1
    }
}
