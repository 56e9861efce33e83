package speech;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the speech recogniser, a device service that can't be had here. It "hears" the
 * phrase last given to hear() while it listens, and when stopped hands its listener the result as
 * the recogniser writes it: {"ws":[{"cw":[{"w":"word"}]}, ...]}, one entry a character.
 */
public final class Recognizer {

    public interface Listener {
        void onResult(String json);
    }

    private static String heard = "";

    private Listener listener;

    /** What the microphone picks up next. */
    public static void hear(String phrase) {
        heard = phrase;
    }

    public void start(Listener listener) {
        this.listener = listener;
    }

    public void stop() {
        Listener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < heard.length(); i++) {
                JSONObject word = new JSONObject().put("w", heard.substring(i, i + 1));
                ws.put(new JSONObject().put("cw", new JSONArray().put(word)));
            }
            current.onResult(new JSONObject().put("ws", ws).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
