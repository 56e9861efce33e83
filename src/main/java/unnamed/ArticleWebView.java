/*
 * Builds a single HTML page from the article's fields and loads it into the bound WebView. The
 * title, source, date and engine are escaped with htmlEncode. The body is inserted as it is, so
 * its own markup renders, and a null body becomes empty. The engine becomes the class of the body
 * element.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows a news article in the screen's web view: the title, a line with the source and the date,
 * then the body's HTML. The engine names the page's style.
 */
public final class ArticleWebView {

    /**
     * Fixed page style: margins, text colours and sizes. max-width:100% with height:auto shrinks a
     * wide picture to the screen's width and keeps its proportions.
     */
    private static final String STYLE = "body{margin:16px;color:#212121;font-size:17px;line-height:1.6}"
            + "h1{font-size:22px;line-height:1.4;margin:0 0 8px}"
            + ".meta{color:#757575;font-size:13px;margin:0 0 16px}"
            + "img{max-width:100%;height:auto}";

    private WebView webView;

    /**
     * The activity is the screen that holds the web view; the view itself comes with bindView.
     */
    public ArticleWebView(Activity activity) {
    }

    public void bindView(View view) {
        // The view must be a WebView, or this cast throws ClassCastException.
        this.webView = (WebView) view;
    }

    public void loadContent(String title, String source, String published, String body, String engine) {
        // Calls made before bindView load nothing.
        if (webView == null) {
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>" + STYLE + "</style></head>"
                + "<body class=\"" + TextUtils.htmlEncode(engine) + "\">"
                + "<h1>" + TextUtils.htmlEncode(title) + "</h1>"
                + "<p class=\"meta\"><span class=\"source\">" + TextUtils.htmlEncode(source) + "</span> "
                + "<span class=\"date\">" + TextUtils.htmlEncode(published) + "</span></p>"
                + "<div class=\"content\">" + (body != null ? body : "") + "</div>"
                + "</body></html>";
        // Relative links and pictures of the body resolve against the app's server.
        webView.loadDataWithBaseURL(ServerConfig.INSTANCE.getBaseUrl() + "/", html, "text/html", "utf-8", null);
    }
}
