/*
 * A singleton that forwards listing, starting, pausing and removing downloads to DownloadManager's
 * instance, fetched anew on each call; it keeps no state, and tasks returns whatever
 * unfinishedTasks gives.
 */
package unnamed;

import java.util.Collection;

/**
 * The download centre's view of the engine's unfinished downloads.
 */
public final class ChinaTvDownloadHelper {
    private static final ChinaTvDownloadHelper INSTANCE = new ChinaTvDownloadHelper();

    public static ChinaTvDownloadHelper getInstance() {
        return INSTANCE;
    }

    public Collection<DownloadTask> tasks() {
        return DownloadManager.getInstance().unfinishedTasks();
    }

    public void start(DownloadTask task) {
        DownloadManager.getInstance().start(task);
    }

    public void pause(DownloadTask task) {
        DownloadManager.getInstance().pause(task);
    }

    public void remove(DownloadTask task) {
        DownloadManager.getInstance().removeTask(task);
    }
}
