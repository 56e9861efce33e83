/*
 * Describes one download as a serializable value. It holds fixed facts about the episode and its
 * source, plus the mutable state the download engine updates as it works: status, sizes, percent,
 * speed and address. The constructor builds a freshly signed address from the source address, the
 * video id, the quality and an expiry time. Most values have a get-prefixed getter and a bare one
 * that return the same field. checked and editMode are transient, so they are not kept when the
 * task is serialized.
 */
package unnamed;

import android.net.Uri;

import java.io.Serializable;

/**
 * One episode to download (Kotlin also names it DownloadBean): what it is, where it goes and how
 * far it got. Status: 1 none, 2 waiting, 3 downloading, 4 paused, 5 stopped by an error, 6 done.
 * Its address carries an expiry (AppConfig.isUrlExpired); newUrl() signs a fresh one.
 */
public class DownloadTask implements Serializable, Comparable<DownloadTask> {
    private final int videoId;
    private final int showId;
    private final String videoName;
    private final String showName;
    private final String imageUrl;
    private final String coverUrl;
    private final String fileName;
    /**
     * DownloadManager narrows this to int and passes it to the Downloader as its id.
     */
    private long downloadId;
    private long totalSize;
    private int status;
    private final String sourceUrl;
    private final int sourceType;
    private final String parseInfo;
    private final int episodeNo;
    private String url;
    private long downloadedSize;
    private int progress;
    private long speed;
    /**
     * Transient, so a task read back from serialized form has this false.
     */
    private transient boolean checked;
    private transient boolean editMode;

    public DownloadTask(int videoId, int showId, String videoName, String showName, String imageUrl, String coverUrl,
                        String fileName, long downloadId, long totalSize, int status, String sourceUrl, int sourceType,
                        String parseInfo, int episodeNo) {
        this.videoId = videoId;
        this.showId = showId;
        this.videoName = videoName;
        this.showName = showName;
        this.imageUrl = imageUrl;
        this.coverUrl = coverUrl;
        this.fileName = fileName;
        this.downloadId = downloadId;
        this.totalSize = totalSize;
        this.status = status;
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
        this.parseInfo = parseInfo;
        this.episodeNo = episodeNo;
        // The address is built once here and changes again only through setUrl.
        this.url = newUrl();
    }

    /** The episode's file at the source, signed to be valid for AppConfig.URL_LIFETIME from now. */
    public String newUrl() {
        // Keeps sourceUrl's own query and appends id, quality and expires. expires is epoch
        // milliseconds at the call plus URL_LIFETIME, so a lifetime of 3,600,000 would expire one
        // hour after the call.
        return Uri.parse(sourceUrl).buildUpon()
                .appendQueryParameter("id", String.valueOf(videoId))
                .appendQueryParameter("quality", String.valueOf(sourceType))
                .appendQueryParameter("expires", String.valueOf(System.currentTimeMillis() + AppConfig.URL_LIFETIME))
                .build().toString();
    }

    /** Episodes of a show in their order. */
    @Override
    public int compareTo(DownloadTask other) {
        // Compares episode numbers only, so tasks of different shows with the same number compare
        // as equal.
        return Integer.compare(episodeNo, other.episodeNo);
    }

    public int getVideoId() { return videoId; }
    public int videoId() { return videoId; }
    public int getShowId() { return showId; }
    public int showId() { return showId; }
    public String getVideoName() { return videoName; }
    public String videoName() { return videoName; }
    public String getShowName() { return showName; }
    public String showName() { return showName; }
    public String getImageUrl() { return imageUrl; }
    public String coverUrl() { return coverUrl; }
    public String getFileName() { return fileName; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long downloadId) { this.downloadId = downloadId; }
    public String getSourceUrl() { return sourceUrl; }
    public int getSourceType() { return sourceType; }
    public String getParseInfo() { return parseInfo; }
    public int getEpisodeNo() { return episodeNo; }

    public int getStatus() { return status; }
    public int status() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Returns the stored address, which newUrl does not change by itself.
     */
    public String url() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getTotalSize() { return totalSize; }
    public long totalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public long getDownloadedSize() { return downloadedSize; }
    /**
     * getDownloadedSize and currentSize both read the byte count written by setCurrentSize.
     */
    public long currentSize() { return downloadedSize; }
    public void setCurrentSize(long size) { this.downloadedSize = size; }
    public int progress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long speed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }

    /** Where the file is kept on the device. */
    public String getFilePath() { return DownloadSettings.companion.getFilePath(fileName); }
    /**
     * The path is worked out from fileName on every call, so it always points into the current
     * download folder.
     */
    public String savePath() { return getFilePath(); }

    /** A single video (1) or an episode of a series (2). */
    public int type() { return episodeNo > 0 ? 2 : 1; }

    /** What a task's row is titled; with the part it keys the saved play position. */
    public String getAlbumId() { return videoName; }
    /**
     * The video id as text.
     */
    public String getPartId() { return String.valueOf(videoId); }
    /**
     * Returns the cover address, not imageUrl.
     */
    public String getThumbUri() { return coverUrl; }
    /** Whose network carries the file: none but the app's own server here. */
    public String getProvider() { return ""; }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isEditMode() { return editMode; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; }

    @Override
    public String toString() {
        // For example, DownloadTask{12 Ep1 status 3 500/1000}.
        return "DownloadTask{" + videoId + " " + videoName + " status " + status + " " + downloadedSize + "/" + totalSize + "}";
    }
}
