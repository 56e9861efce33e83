/*
 * Wraps a TopBarViewModel. setTitle both sets the title and makes the header visible, so showing a
 * title takes that single call.
 */
package unnamed;

import android.app.Activity;

/**
 * 页头
 */
public final class HeaderViewModel {

    private final TopBarViewModel header;

    public final TopBarViewModel getHeader() {
        return this.header;
    }

    public final void setTitle(String title) {
        this.header.getTitle().setValue(title);
        this.header.getHeaderVisible().set(true);
    }


    public HeaderViewModel(Activity mActivity) {
        this.header = new TopBarViewModel(mActivity);
    }
}
