package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public final class EmptyDataViewModel {
    private final ObservableHolder<Drawable> icon;
    private final ObservableHolder<String> text;
    private final Activity activity;

    public EmptyDataViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        this.icon = new ObservableHolder<>();
        this.text = new ObservableHolder<>();
    }

    public final ObservableHolder<Drawable> getIcon() {
        return icon;
    }

    public final ObservableHolder<String> getText() {
        return text;
    }

    public final void setIcon(Drawable icon) {
        this.icon.setValue(icon);
    }

    public final void setText(String emptyDataTextInfo) {
        Intrinsics.checkParameterIsNotNull(emptyDataTextInfo, "emptyDataTextInfo");
        this.text.setValue(emptyDataTextInfo);
    }
}
