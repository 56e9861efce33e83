/*
 * Writes play-history rows through DbBizService, using one process-wide instance.
 */
package unnamed;

/**
 * Records each item that starts playing in the device's play history.
 */
public final class PlayRecorder {

    private static final PlayRecorder INSTANCE = new PlayRecorder();

    public static PlayRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * The name kept is that of ChannelManager's current channel when it is the one recorded.
     */
    public void record(String videoId, int playType) {
        Channel current = ChannelManager.INSTANCE.getCurrentChannel();
        // The title is stored only when the id matches the current channel's video id and that
        // channel has a name; otherwise an empty string is stored. videoId must be a numeric
        // string, because it is parsed to an int below.
        String title = videoId.equals(String.valueOf(current.videoId)) && current.videoName != null ? current.videoName : "";
        DbBizService.getInstance().insertRecord(Integer.parseInt(videoId), playType, title, System.currentTimeMillis());
    }

    /**
     * An episode is kept under its show, as "show-episode number", the one row of the show that
     * the history shows and plays again.
     */
    public void recordEpisode(ChannelVod episode) {
        DbBizService.getInstance().insertRecord(episode.showId, episode.playType,
                episode.showName + "-" + episode.getCurrentEpisode().getNumber(), System.currentTimeMillis());
    }
}
