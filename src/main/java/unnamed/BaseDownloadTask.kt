/*
 * Every callback is empty by default, so a subclass overrides only those it needs.
 */
package unnamed

/**
 * What a file download (DownloadManager.download) tells as it goes, on the main thread.
 */
abstract class BaseDownloadTask {
    open fun onPreExecute() {}

    open fun onProgressChange(fileSize: Long, downloadedSize: Long) {}

    open fun onSuccess() {}

    open fun onFailed() {}
}
