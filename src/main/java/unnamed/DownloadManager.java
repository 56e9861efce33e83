/*
 * Runs the download queue as one process-wide instance. Tasks are loaded once from the database,
 * changed from the main thread, and downloaded strictly one at a time. addTask, start, pause and
 * removeTask each update a task's status and its record, then call next, which starts the first
 * waiting task if nothing is running. run hands that task to a Downloader whose worker-thread
 * callbacks are posted back to the main thread, and finish records the result and moves on.
 * download and cancelDownload are separate: they run file downloads the queue does not track.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavabex.mine.download.DownloadListActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download engine: the episodes queued for download and those done, kept in DbBizService,
 * downloaded one at a time into DownloadSettings' folder. Each change goes out as a
 * DownloadProgress event; a finished task also as BusEvent(DownloadListActivity.TAG, task), and
 * a change of the list as BusEvent(DownloadListActivity.KEY_REFRESH_DWN_CENTER). It also runs
 * file downloads (download) for the notification downloader. Used on the main thread.
 */
public final class DownloadManager {
    /**
     * The companion and getInstance both return the same single instance.
     */
    public static final Companion companion = new Companion();
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Minimum milliseconds between two progress updates of the running task, so a fast download
     * does not flood the bus.
     */
    private static final long PROGRESS_INTERVAL = 200;

    /**
     * Null until first needed and then filled by tasks(), so every read must go through tasks().
     */
    private List<DownloadTask> tasks;
    /**
     * running and runningDownloader are set and cleared together. A non-null running is what stops
     * next from starting a second download.
     */
    private DownloadTask running;
    private Downloader runningDownloader;
    /**
     * A file download's id is its index here plus 1. This class never removes entries, so ids stay
     * unique while the manager lives.
     */
    private final List<Downloader> fileDownloads = new ArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public DownloadManager getManager() {
            return INSTANCE;
        }
    }

    private List<DownloadTask> tasks() {
        if (tasks == null) {
            tasks = DbBizService.INSTANCE.loadDownloadTasks();
            for (DownloadTask task : tasks) {
                // A download cut off when the app last stopped waits to be resumed.
                if (task.getStatus() == 2 || task.getStatus() == 3) {
                    task.setStatus(4);
                }
            }
        }
        return tasks;
    }

    /** Every task, finished or not. */
    public ArrayList<DownloadTask> getTasks() {
        // Returns a new list, so callers cannot change the queue itself; the tasks inside are
        // still the live objects.
        return new ArrayList<>(tasks());
    }

    public ArrayList<DownloadTask> unfinishedTasks() {
        ArrayList<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : tasks()) {
            if (task.getStatus() != 6) {
                list.add(task);
            }
        }
        return list;
    }

    public ArrayList<DownloadTask> finishedTasks() {
        ArrayList<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : tasks()) {
            if (task.getStatus() == 6) {
                list.add(task);
            }
        }
        return list;
    }

    /**
     * Tasks are matched by videoId only, so a different object with the same id counts as the
     * known task.
     */
    private DownloadTask find(int videoId) {
        for (DownloadTask task : tasks()) {
            if (task.getVideoId() == videoId) {
                return task;
            }
        }
        return null;
    }

    /** Queues an episode, unless it is queued or done already. */
    public void addTask(DownloadTask task) {
        // Any task with the same video id stops the add, a finished one included, so a downloaded
        // episode is not queued again this way.
        if (find(task.getVideoId()) != null) {
            return;
        }
        tasks().add(task);
        // Status 2 marks the task as waiting; next starts it only if nothing else is running.
        task.setStatus(2);
        DbBizService.INSTANCE.saveDownloadTask(task);
        changed(task);
        // Only addTask tells the download centre to refresh its list; start, pause and removeTask
        // do not post this event.
        EventBus.getDefault().post(new EventMessage<>(DownloadListActivity.Companion.getKEY_REFRESH_DWN_CENTER()));
        next();
    }

    /** Queues a task again (a paused or failed one; a removed one comes back). */
    public void start(DownloadTask task) {
        DownloadTask known = find(task.getVideoId());
        if (known == null) {
            tasks().add(task);
        } else if (known != task) {
            // A different object with the same id replaces the known one at the same index, so its
            // place in the queue is kept.
            tasks().set(tasks().indexOf(known), task);
        }
        task.setStatus(2);
        DbBizService.INSTANCE.saveDownloadTask(task);
        changed(task);
        next();
    }

    public void pause(DownloadTask task) {
        DownloadTask known = find(task.getVideoId());
        if (known == null) {
            return;
        }
        // Pausing the running task cancels its downloader and clears running before next is
        // called, so the next waiting task can start.
        if (known == running) {
            stopRunning();
        }
        known.setStatus(4);
        // Both the caller's object and the listed one are marked, since they may be different
        // objects.
        task.setStatus(4);
        DbBizService.INSTANCE.saveDownloadTask(known);
        changed(known);
        next();
    }

    /** Forgets a task and deletes its file and its record. */
    public void removeTask(DownloadTask task) {
        DownloadTask known = find(task.getVideoId());
        if (known != null && known == running) {
            stopRunning();
        }
        if (known != null) {
            tasks().remove(known);
        }
        // The record and the file are deleted even when no task with this id is in the list.
        DbBizService.INSTANCE.deleteDownloadTask(task.getVideoId());
        DownloadSettings.deleteFiles(task.getFilePath());
        next();
    }

    /**
     * Callers call this only when the task is the running one, and runningDownloader is always set
     * along with running, so cancel has a downloader to act on.
     */
    private void stopRunning() {
        runningDownloader.cancel();
        runningDownloader = null;
        running = null;
    }

    /**
     * Starts the first task in list order whose status is 2; paused (4), failed (5) and done (6)
     * tasks are skipped.
     */
    private void next() {
        if (running != null) {
            return;
        }
        for (final DownloadTask task : tasks()) {
            if (task.getStatus() == 2) {
                run(task);
                return;
            }
        }
    }

    /**
     * Status 3 is saved before the worker starts. If the app stops mid-download, tasks() turns
     * that 3 into paused on the next load.
     */
    private void run(final DownloadTask task) {
        running = task;
        task.setStatus(3);
        changed(task);
        final long started = SystemClock.elapsedRealtime();
        // The bytes saved before this run, subtracted so the speed counts only what this run
        // fetched.
        final long startSize = task.getDownloadedSize();
        final Downloader downloader = new Downloader((int) task.getDownloadId(), task.url(), new File(task.getFilePath()),
                new Downloader.DownloadListener() {
                    private long lastPost;

                    @Override
                    public void onDownloadStart(String url, String fileName) {
                    }

                    @Override
                    public void onProgress(final int progress, final int contentLength, String path) {
                        long now = SystemClock.elapsedRealtime();
                        // Runs on the worker thread. An update is dropped if less than 200 ms
                        // passed since the last one, except the final chunk where progress equals
                        // contentLength. lastPost is touched only on this thread.
                        if (now - lastPost < PROGRESS_INTERVAL && progress != contentLength) {
                            return;
                        }
                        lastPost = now;
                        onMain(() -> {
                            // Once the task is paused, removed or finished, running no longer
                            // points to it, so late updates for it are dropped.
                            if (running != task) {
                                return;
                            }
                            task.setCurrentSize(progress);
                            if (contentLength > 0) {
                                task.setTotalSize(contentLength);
                                // The percent is computed in long to avoid int overflow:
                                // 50,000,000 of 200,000,000 bytes gives 50. With an unknown length
                                // of -1, the total and the percent keep their old values.
                                task.setProgress((int) (progress * 100L / contentLength));
                            }
                            // Using at least 1 ms avoids dividing by zero. For example, 1,000,000
                            // new bytes over 2000 ms gives a speed of 500,000 bytes per second.
                            long millis = Math.max(1, SystemClock.elapsedRealtime() - started);
                            task.setSpeed((progress - startSize) * 1000 / millis);
                            changed(task);
                        });
                    }

                    @Override
                    public void onDownloadSuccess(int id, String uri, String saveDir, String fileName) {
                        // Success and failure arrive on the worker thread and are moved to the
                        // main thread before any state changes.
                        onMain(() -> finish(task, 6));
                    }

                    @Override
                    public void onDownloadFailed(int reason, String uri, String fileName) {
                        onMain(() -> finish(task, 5));
                    }
                });
        runningDownloader = downloader;
        DbBizService.INSTANCE.saveDownloadTask(task);
        downloader.start();
    }

    private void finish(DownloadTask task, int status) {
        // An outcome for a task that is no longer the running one changes nothing.
        if (running != task) {
            return;
        }
        running = null;
        runningDownloader = null;
        task.setStatus(status);
        if (status == 6) {
            // On success the size is read from the file itself and the total is set to match. A
            // finished task therefore shows 100% even when the server sent no length.
            task.setCurrentSize(new File(task.getFilePath()).length());
            task.setTotalSize(task.getDownloadedSize());
            task.setProgress(100);
        }
        DbBizService.INSTANCE.saveDownloadTask(task);
        changed(task);
        if (status == 6) {
            // Only success posts these two events; a failure (status 5) updates the row through
            // changed alone.
            EventBus.getDefault().post(new EventMessage<Object>(DownloadListActivity.Companion.getTAG(), task));
            EventBus.getDefault().post(new EventMessage<>(DownloadListActivity.Companion.getKEY_REFRESH_DWN_CENTER()));
        }
        next();
    }

    private static void onMain(Runnable runnable) {
        // All listener work is queued on the main looper, so manager state is only changed on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void changed(DownloadTask task) {
        EventBus.getDefault().post(new DownloadProgress(task));
    }

    /**
     * Downloads url into the file savePath for a notification downloader, which hears of it on the
     * main thread; the answer is the download's id, for cancelDownload.
     */
    public int download(String url, String savePath, final BaseDownloadTask listener) {
        // Ids start at 1. The third download gets id 3 and is found at index 2 by cancelDownload.
        final int id = fileDownloads.size() + 1;
        Downloader downloader = new Downloader(id, url, new File(savePath), new Downloader.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String fileName) {
                onMain(listener::onPreExecute);
            }

            @Override
            public void onProgress(int progress, int contentLength, String path) {
                onMain(() -> listener.onProgressChange(contentLength, progress));
            }

            @Override
            public void onDownloadSuccess(int id, String uri, String saveDir, String fileName) {
                onMain(listener::onSuccess);
            }

            @Override
            public void onDownloadFailed(int reason, String uri, String fileName) {
                onMain(listener::onFailed);
            }
        });
        fileDownloads.add(downloader);
        // Any old file at the path is deleted first, so the Downloader starts from byte 0 instead
        // of asking for the rest with a Range request.
        new File(savePath).delete();
        downloader.start();
        return id;
    }

    /** Stops the file download id and deletes what it saved. */
    public void cancelDownload(int fileId, String savePath) {
        // Ids outside 1 to size are skipped, but the file at savePath is deleted either way.
        if (fileId > 0 && fileId <= fileDownloads.size()) {
            fileDownloads.get(fileId - 1).cancel();
        }
        DownloadSettings.deleteFiles(savePath);
    }
}
