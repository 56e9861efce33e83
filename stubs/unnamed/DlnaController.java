package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the DLNA library's control point: commands to the selected renderer (the stand-in
 * Renderer) and its position, reported to a handler as message 165 with a PositionInfo.
 */
public final class DlnaController {
    public static final int MSG_POSITION = 165;

    private DlnaController() {
    }

    public static void connectSelected() {
    }

    public static void sendCast(String url, String metadata) {
        Renderer.cast(url, metadata);
    }

    public static void resume() {
        Renderer.play();
    }

    public static void pause() {
        Renderer.pause();
    }

    /** time is "HH:mm:ss"; the new position is reported to handler. */
    public static void seek(String time, Handler handler) {
        String[] parts = time.split(":");
        int seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        Renderer.seek(seconds);
        getPositionInfo(handler);
    }

    public static void getPositionInfo(Handler handler) {
        Message.obtain(handler, MSG_POSITION, new PositionInfo(Renderer.positionMillis() / 1000, Renderer.DURATION_SECONDS)).sendToTarget();
    }
}
