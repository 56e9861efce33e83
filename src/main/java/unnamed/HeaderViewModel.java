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

    /**
     * Setting a title also forces the header visible.
     */
    public final void setTitle(String title) {
        this.header.getTitle().a(title);
        this.header.getHeaderVisible().a(true);
    }


    public HeaderViewModel(Activity mActivity) {
        this.header = new TopBarViewModel(mActivity);
    }
}
