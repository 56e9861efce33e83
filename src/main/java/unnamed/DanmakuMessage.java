/*
 * A plain holder of a danmaku's text and colour; both are null until set.
 */
package unnamed;

/**
 * A danmaku to send: its text and its colour (six hex digits, no '#').
 */
public class DanmakuMessage {
    private String content;
    private String color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
