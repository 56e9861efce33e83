package unnamed

/** The download centre's name for a DownloadTask. */
typealias DownloadBean = DownloadTask
