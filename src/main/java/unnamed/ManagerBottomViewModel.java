package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

public final class ManagerBottomViewModel {
    private View.OnClickListener clickListener;
    private View.OnClickListener longClickListener;
    private final Activity activity;

    public ManagerBottomViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final View.OnClickListener getLongClickListener() {
        return longClickListener;
    }

    public final void setLongClickListener(View.OnClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
