/*
 * Holds the click listeners for the manage-mode bar's select-all and delete buttons. The owning
 * screen sets them and ManagerBottomBinding reads them when it binds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

public final class ManagerBottomViewModel {
    /**
     * Both listeners start null, so the bar's buttons do nothing until the screen sets them and
     * the binding runs again.
     */
    private View.OnClickListener selectAllListener;
    private View.OnClickListener deleteListener;
    private final Activity activity;

    public ManagerBottomViewModel(Activity mActivity) {
        // Throws at once if the activity is null.
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
    }

    public final View.OnClickListener getSelectAllListener() {
        return selectAllListener;
    }

    public final void setSelectAllListener(View.OnClickListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    public final View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public final void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
