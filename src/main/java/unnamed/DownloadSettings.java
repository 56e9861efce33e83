/*
 * Keeps every downloaded file in one downloads folder under the app's files directory, and works
 * out names, paths and space for it. downloadDir tries to create the folder on each call before it
 * is used. The companion offers the same helpers to callers that go through an instance.
 */
package unnamed;

import java.io.File;

/**
 * Where downloads are kept on the device (the app's own storage) and how much room they take.
 */
public final class DownloadSettings {
    public static final Companion companion = new Companion();

    private DownloadSettings() {
    }

    public static File downloadDir() {
        File dir = new File(BaseContextInstaller.INSTANCE.getApplication().getFilesDir(), "downloads");
        // The result of mkdirs is not checked; it does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** Bytes the downloads take. */
    public static long usedSpace() {
        long used = 0;
        // listFiles gives null when the folder cannot be listed, and then 0 is returned. Only
        // entries directly inside the folder are summed.
        File[] files = downloadDir().listFiles();
        if (files != null) {
            for (File file : files) {
                used += file.length();
            }
        }
        return used;
    }

    /** Bytes of the storage the downloads are on. */
    public static long totalSpace() {
        return downloadDir().getTotalSpace();
    }

    public static int usedSpacePercent() {
        long total = totalSpace();
        // For example, 5,000,000,000 bytes used of 50,000,000,000 gives 10. The product is a long,
        // so it does not overflow at these sizes.
        return total <= 0 ? 0 : (int) (usedSpace() * 100 / total);
    }

    public static boolean hasEnoughSpace(long size) {
        // The usable space must be strictly more than size; an equal amount is not enough.
        return downloadDir().getUsableSpace() > size;
    }

    /** Deletes every downloaded file. */
    public static void clearAll() {
        File[] files = downloadDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void deleteFiles(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** Downloads need storage the app can write. */
        public boolean isDownloadEnabled() {
            return downloadDir().canWrite();
        }

        /** The file of a video's stream (index: the stream's id). */
        public String getFileName(int index, String videoName) {
            // Characters not allowed in file names become underscores. For example, name "A/B"
            // with index 3 gives "A_B_3.mp4".
            return videoName.replaceAll("[/\\\\:*?\"<>|]", "_") + "_" + index + ".mp4";
        }

        public String getFilePath(String fileName) {
            return new File(downloadDir(), fileName).getAbsolutePath();
        }

        public void deleteFile(String path) {
            deleteFiles(path);
        }
    }
}
