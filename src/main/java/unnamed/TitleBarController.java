/*
 * Creates a TopBarViewModel for an activity and fills its title and subtitle from string resources
 * once, at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import hjkdtv.moblie.R;

public final class TitleBarController {
    private final Activity activity;
    private final TopBarViewModel titleBar;

    public final TopBarViewModel getTitleBar() {
        return titleBar;
    }

    private final void initTitles() {
        /**标题*/
        titleBar.getTitle().setValue(ResourceHelper.INSTANCE.getString(R.string.download));
        titleBar.getSubtitle().setValue(ResourceHelper.INSTANCE.getString(R.string.title_manager));
    }

    public TitleBarController(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        activity = mActivity;
        titleBar = new TopBarViewModel(activity);
        // Must follow the titleBar assignment, since initTitles writes through it.
        initTitles();
    }

}
