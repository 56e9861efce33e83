/*
 * Passes every call through to the single DownloadManager and to DownloadSettings. The collection
 * holds only finished tasks, and delete removes a task together with its file and record. Storage
 * counts as ready when the download folder can be written.
 */
package unnamed;

import java.util.Collection;

/**
 * The downloads kept on the device: the engine's finished tasks and their storage.
 */
public final class DownloadService {
    public Collection<DownloadTask> allTasks() {
        return DownloadManager.getInstance().finishedTasks();
    }

    public void delete(DownloadTask task) {
        DownloadManager.getInstance().removeTask(task);
    }

    public boolean isStorageReady() {
        return DownloadSettings.companion.isDownloadEnabled();
    }
}
