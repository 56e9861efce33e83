package unnamed;

/**
 * Records each item that starts playing in the device's play history.
 */
public final class PlayRecorder {

    private static final PlayRecorder INSTANCE = new PlayRecorder();

    public static PlayRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String videoId, int playType) {
        DbBizService.getInstance().insertRecord(Integer.parseInt(videoId), playType, System.currentTimeMillis());
    }
}
