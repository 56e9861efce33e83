/*
 * Extends WebView so that each scroll change is reported to one optional callback, along with
 * whether the visible area has reached the end of the rendered page. The owner registers the
 * listener through the setter. onScrollChanged then works out the scroll deltas and the bottom
 * flag and passes them on.
 */
package com.quavabex.news.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * when every the content is scrolled
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Content height is not in screen pixels, so it is multiplied by the scale before the
        // comparison. The 10-pixel slack counts "nearly at the end" as the bottom. For example,
        // height 800, scrollY 1195 and content 2000 give 2005 > 2000, which is true.
        float webViewContentHeight = getContentHeight() * getScale();
        boolean bottom = getHeight() + getScrollY() + 10 > webViewContentHeight;

        if (mOnScrollChangedCallback != null) {
            // Each delta is new minus old, so scrolling down gives a positive dy.
            mOnScrollChangedCallback.onScrolled(l - oldl, t - oldt, bottom);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Impliment in the activity/fragment/view that you want to listen to the webview
     */
    public interface OnScrollChangedCallback {
        public void onScrolled(int dx, int dy, boolean isBottom);
    }
}
