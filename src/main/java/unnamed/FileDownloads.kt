/*
 * start picks the route by suffix: a fileName ending in .apk, in any letter case, goes through
 * Downloader with a DownloadNotifier, and anything else through DownloadManager with a
 * NotificationDownloader. Both write to the same path under filesDir and packagesDir.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * A file that a web page offers, downloaded into the app's storage with its progress shown as a
 * notification and opened when done: an app package through DownloadNotifier (which installs
 * it), any other file through NotificationDownloader.
 */
object FileDownloads {
    fun start(context: Context, url: String, fileName: String) {
        val file = File(context.filesDir, NotificationDownloader.packagesDir + "/" + fileName)
        if (fileName.endsWith(".apk", true)) {
            val notifier = DownloadNotifier(context, url, true)
            val downloader = Downloader(0, url, file, notifier)
            // The downloader is handed to the notifier and any old file at this path is deleted
            // before start, so the download begins with the two linked and no file at the target.
            notifier.setCallback(downloader)
            file.delete()
            downloader.start()
        } else {
            val download = NotificationDownloader(context, url, fileName, true)
            download.setFileInfo(DownloadManager.getInstance().download(url, file.absolutePath, download), file.absolutePath)
        }
    }
}
