package unnamed;

/**
 * Stand-in for a DLNA media renderer (a TV) on this machine's network: it plays the address cast
 * to it, pauses, resumes and seeks, and its position runs on the clock while it plays. Its length is
 * a fixed hour.
 */
public final class Renderer {
    public static final String UDN = "uuid:stand-in-renderer";
    public static final String NAME = "客厅电视 (stand-in)";
    public static final int DURATION_SECONDS = 3600;

    private static String uri;
    private static String metadata;
    private static boolean playing;
    private static long positionMillis;
    private static long since;

    private Renderer() {
    }

    public static synchronized void cast(String url, String didl) {
        uri = url;
        metadata = didl;
        positionMillis = 0;
        play();
    }

    public static synchronized void play() {
        if (uri != null && !playing) {
            playing = true;
            since = android.os.SystemClock.uptimeMillis();
        }
    }

    public static synchronized void pause() {
        positionMillis = positionMillis();
        playing = false;
    }

    public static synchronized void seek(int seconds) {
        positionMillis = Math.max(0, Math.min(seconds, DURATION_SECONDS)) * 1000L;
        since = android.os.SystemClock.uptimeMillis();
    }

    public static synchronized String uri() {
        return uri;
    }

    public static synchronized String metadata() {
        return metadata;
    }

    public static synchronized boolean isPlaying() {
        return playing;
    }

    public static synchronized long positionMillis() {
        long now = android.os.SystemClock.uptimeMillis();
        return Math.min(positionMillis + (playing ? now - since : 0), DURATION_SECONDS * 1000L);
    }
}
