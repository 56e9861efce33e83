/*
 * Groups an edit-mode flag, which starts false, with an EmptyDataViewModel that callers must
 * assign through the public field before reading it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.databinding.ObservableBoolean;

public final class EmptyDataState {
    private ObservableBoolean editMode = new ObservableBoolean(false);
    public EmptyDataViewModel emptyDataViewModel;

    public final EmptyDataViewModel getEmptyDataViewModel() {
        EmptyDataViewModel viewModel = this.emptyDataViewModel;
        // Reading the field before it is assigned throws instead of returning null.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyDataViewModel");
        }

        return viewModel;
    }

    public final ObservableBoolean getEditMode() {
        return editMode;
    }
}
