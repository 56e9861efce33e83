/*
 * Joins the words of a speech-recognition JSON result into one string. It reads the ws array and,
 * for each entry in order, appends the w field of the first cw element.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音识别结果解析工具
 */
public final class SpeechResultParser {

    public static final SpeechResultParser INSTANCE = new SpeechResultParser();

    private SpeechResultParser() {

    }

    /**
     * 解析语音json数据
     *
     * @param json json数据
     * @return 解析后字符串
     */
    @NotNull
    public final String parseResult(String json) {
        // Text gathered before an exception survives; e.g. if the third ws entry lacks cw, the
        // first two words are returned, and unparsable input gives "".
        StringBuffer ret = new StringBuffer();
        try {
            JSONArray lattice = new JSONObject(new JSONTokener(json))
                .getJSONArray("ws");
            for (int i = 0; i < lattice.length(); i++) {
                ret.append(
                    lattice.getJSONObject(i).getJSONArray("cw")
                        .getJSONObject(0)
                        .getString("w")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

}
