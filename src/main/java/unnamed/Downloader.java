/*
 * Runs one HTTP download on a shared pool of daemon threads and reports to its listener from that
 * worker thread. run asks for the rest of a partly saved file with a Range request. It appends
 * when the server answers 206 and rewrites from the start on 200, counting bytes as it writes.
 * Cancelling only sets a flag that the copy loop checks between chunks; after a cancel neither
 * success nor failure is reported.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one address into a file on a worker thread, reporting to its listener as it goes.
 * A file already partly there is continued from where it stopped. cancel() stops it; the part
 * stays, to be continued or deleted.
 */
public class Downloader {
    /** Reasons given to onDownloadFailed. */
    public static final int FAILED_NETWORK = 1;
    public static final int FAILED_HTTP = 2;

    /**
     * A cached pool gives each running download its own thread and reuses idle ones. Daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "downloader");
        thread.setDaemon(true);
        return thread;
    });

    private final int id;
    private final String url;
    private final File file;
    private final DownloadListener listener;
    /**
     * Volatile because cancel is called from a different thread than the one running the copy
     * loop.
     */
    private volatile boolean cancelled;

    public Downloader(int id, String url, File file, DownloadListener listener) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        WORKERS.execute(this::run);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void run() {
        listener.onDownloadStart(url, file.getName());
        HttpURLConnection connection = null;
        try {
            // For example, 1000 bytes already saved leads to a request for bytes=1000- .
            long offset = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                listener.onDownloadFailed(FAILED_HTTP, url, file.getName());
                return;
            }
            // A 200 means the server sent the whole file, so the old part is overwritten and
            // counting starts again at 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            long length = connection.getContentLengthLong();
            // The total is what is already saved plus what is coming. For example, offset 1000 and
            // a Content-Length of 9000 give 10000; an unknown length gives -1.
            int total = length < 0 ? -1 : (int) (done + length);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                // cancelled is checked before each read, so a cancel stops the loop after at most
                // one more chunk of up to 8192 bytes.
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Reported after every chunk; DownloadManager thins these updates out for its
                    // queue.
                    listener.onProgress((int) done, total, file.getAbsolutePath());
                }
            }
            // A cancelled download reports nothing here, neither success nor failure.
            if (!cancelled) {
                listener.onDownloadSuccess(id, url, file.getParent(), file.getName());
            }
        } catch (Exception e) {
            if (!cancelled) {
                listener.onDownloadFailed(FAILED_NETWORK, url, file.getName());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface DownloadListener {
        void onDownloadStart(String url, String fileName);

        /** progress bytes of contentLength (-1 when unknown), saved at path. */
        void onProgress(int progress, int contentLength, String path);

        void onDownloadSuccess(int id, String uri, String saveDir, String fileName);

        void onDownloadFailed(int reason, String uri, String fileName);
    }
}
