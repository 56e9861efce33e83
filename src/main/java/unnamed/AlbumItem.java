/*
 * One row of the download centre: its type, text, cover, edit-mode and checked flags, and the
 * DownloadTask objects it groups. Counts and sizes are worked out from the task list on each call,
 * not stored. Several getters come in pairs under two names and return the same field. deleteTasks
 * passes each task to the DownloadManager and then empties the row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the download centre (the activity makes them as Album): the downloads of one show, or all
 * unfinished downloads together. Type: a finished series (MULTI, shown as a folder), the
 * unfinished downloads (ALBUM) or a finished single video (SINGLE, played from the row).
 */
public class AlbumItem {
    private int type;
    /**
     * Title and cover start as empty strings, not null, so the getters never return null unless a
     * setter is given null.
     */
    private String title = "";
    private String cover = "";
    private int albumId;
    private boolean checked;
    private boolean editMode;
    /**
     * The list is created once and never replaced, so every getter returns this same live list.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();

    public static final class Type {
        public static final int MULTI = 1;
        public static final int ALBUM = 2;
        public static final int SINGLE = 3;

        /**
         * These aliases return the same values as MULTI (1), ALBUM (2) and SINGLE (3).
         */
        public static int getFolder() { return MULTI; }
        public static int getDownloading() { return ALBUM; }
        public static int getPlayed() { return SINGLE; }
    }

    public int getType() { return type; }
    public int type() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return title; }
    public String title() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbUrl() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public int albumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isEditMode() { return editMode; }
    public void setEditMode(boolean editMode) { this.editMode = editMode; }

    /**
     * Returns the live list, not a copy, so a caller's changes change the row.
     */
    public List<DownloadTask> getTasks() { return tasks; }
    public List<DownloadTask> tasks() { return tasks; }
    public void addTask(DownloadTask task) { tasks.add(task); }
    public void removeTask(DownloadTask task) { tasks.remove(task); }
    public int taskCount() { return tasks.size(); }
    public int getFileCount() { return tasks.size(); }
    public void clear() { tasks.clear(); }

    /** The task when the row holds just one, else null. */
    public DownloadTask getSingleTask() { return tasks.size() == 1 ? tasks.get(0) : null; }

    /**
     * Adds up each task's getDownloadedSize. Tasks at 10 MB and 3 MB give 13 MB, and an empty row
     * gives 0.
     */
    public long getFileSize() {
        long size = 0;
        for (DownloadTask task : tasks) {
            size += task.getDownloadedSize();
        }
        return size;
    }

    /** Removes each of the row's downloads, its file and its record. */
    public void deleteTasks() {
        // The loop walks a copy, so the list can change during the loop if removeTask also removes
        // the task from this row.
        for (DownloadTask task : new ArrayList<>(tasks)) {
            DownloadManager.companion.getManager().removeTask(task);
        }
        // Emptied afterwards, so the row holds no tasks whatever removeTask did.
        tasks.clear();
    }
}
