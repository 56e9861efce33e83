/*
 * Keeps the gallery header's title, content, source and loading indicator as observable values for
 * data binding. The text setters reject null before storing a value. loading starts as TRUE and
 * changes only when hideLoading or showLoading is called.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

/**
 * 图集标题的ViewModel。
 */

public final class GalleryTitleViewModel {
    private final Activity activity;
    private final ObservableValue<String> title;
    private final ObservableValue<String> content;
    private final ObservableValue<String> source;
    private final ObservableValue<Boolean> loading;

    public GalleryTitleViewModel(Activity mActivity) {
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
        this.title = new ObservableValue<>();
        this.content = new ObservableValue<>();
        this.source = new ObservableValue<>();
        // Only loading is given an initial value here; the three text holders are created without
        // one.
        this.loading = new ObservableValue<>(Boolean.TRUE);
    }

    public final ObservableValue<String> getTitle() {
        return this.title;
    }

    public final ObservableValue<String> getContent() {
        return this.content;
    }

    public final ObservableValue<String> getSource() {
        return this.source;
    }

    public final ObservableValue<Boolean> getLoading() {
        return this.loading;
    }

    public final void setTitle(String title) {
        // A null argument throws here instead of being stored, so these setters never push a null
        // into the bound value.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title.setValue(title);
    }

    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content.setValue(content);
    }

    public final void setSource(String s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        this.source.setValue(s);
    }

    /**
     * hideLoading and showLoading only flip the flag; the caller decides when a load begins and
     * ends.
     */
    public final void hideLoading() {
        this.loading.setValue(false);
    }

    public final void showLoading() {
        this.loading.setValue(true);
    }
}
