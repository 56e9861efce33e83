/*
 * Holds the icon and text for an empty-list display in observable values created once in the
 * constructor. The setters only replace the held values, so views bound to the holders that the
 * getters return see each change.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public final class EmptyDataViewModel {
    private final ObservableValue<Drawable> icon;
    private final ObservableValue<String> text;
    private final Activity activity;

    public EmptyDataViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        this.icon = new ObservableValue<>();
        this.text = new ObservableValue<>();
    }

    public final ObservableValue<Drawable> getIcon() {
        return icon;
    }

    public final ObservableValue<String> getText() {
        return text;
    }

    /**
     * Unlike setText, this accepts a null icon.
     */
    public final void setIcon(Drawable icon) {
        this.icon.setValue(icon);
    }

    public final void setText(String emptyDataTextInfo) {
        Intrinsics.checkParameterIsNotNull(emptyDataTextInfo, "emptyDataTextInfo");
        this.text.setValue(emptyDataTextInfo);
    }
}
