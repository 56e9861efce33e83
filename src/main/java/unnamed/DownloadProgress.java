/*
 * Wraps the task whose state changed so subscribers can read it. It keeps a reference to the task
 * itself, so the task's fields can change after the event is posted.
 */
package unnamed;

/**
 * Event: a download moved on (its size, speed or status changed).
 */
public class DownloadProgress {
    private final DownloadTask info;

    public DownloadProgress(DownloadTask info) {
        this.info = info;
    }

    public DownloadTask downloadInfo() {
        return info;
    }
}
