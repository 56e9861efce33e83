package unnamed;

import java.util.Locale;

/**
 * Stand-in for the DLNA library's position report (Cling's shape): where the renderer is in its
 * track and how long the track is.
 */
public final class PositionInfo {
    private final long elapsedSeconds;
    private final long durationSeconds;

    public PositionInfo(long elapsedSeconds, long durationSeconds) {
        this.elapsedSeconds = elapsedSeconds;
        this.durationSeconds = durationSeconds;
    }

    public String getRelTime() {
        return text(elapsedSeconds);
    }

    public String getTrackDuration() {
        return text(durationSeconds);
    }

    public long getTrackElapsedSeconds() {
        return elapsedSeconds;
    }

    public long getTrackDurationSeconds() {
        return durationSeconds;
    }

    private static String text(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
