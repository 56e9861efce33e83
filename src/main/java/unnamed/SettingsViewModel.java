/*
 * Owns a TopBarViewModel built from the activity; initTitle sets its title to the settings string,
 * and until it is called the title keeps TopBarViewModel's initial value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import hjkdtv.moblie.R;

public final class SettingsViewModel {
    private final TopBarViewModel viewModel;

    public SettingsViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        viewModel = new TopBarViewModel(mActivity);
    }

    public final TopBarViewModel getViewModel() {
        return viewModel;
    }

    public final void initTitle() {
        viewModel.getTitle().setValue(ResourceHelper.INSTANCE.getString(R.string.settings));
    }
}
