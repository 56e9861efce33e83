/*
 * Holds bindable state for a screen's top bar: title, subtitle, title color, icon, background,
 * header and content visibility, and a click listener. The constructor sets the white title color,
 * the main pink background and both sections visible. Owners such as the Changshi view models
 * overwrite values afterwards. The back handler finishes the activity passed in at construction.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.view.View;

import hjkdtv.moblie.R;

public final class TopBarViewModel {

    private final Activity activity;
    private final ObservableValue<String> title;
    private final ObservableValue<String> subtitle;
    private final ObservableValue<Integer> titleColor;
    private ObservableValue<Drawable> icon;
    /**
     * Stays null unless setClickListener is called.
     */
    private View.OnClickListener clickListener;
    private ObservableBoolean headerVisible;
    private ObservableBoolean contentVisible;
    private ObservableValue<Drawable> background;

    public TopBarViewModel(Activity mActivity) {
        super();

        this.activity = mActivity;
        this.title = new ObservableValue<>();
        this.subtitle = new ObservableValue<>();
        this.titleColor = new ObservableValue<>(Integer.valueOf(ResourceHelper.INSTANCE.getColor(R.color.white)));
        this.icon = new ObservableValue<>();
        this.headerVisible = new ObservableBoolean(true);
        this.contentVisible = new ObservableBoolean(true);
        // A color resource is loaded through getDrawable so the background binds as a drawable.
        this.background = new ObservableValue<>(ResourceHelper.INSTANCE.getDrawable(R.color.main_pink));
    }

    public final ObservableValue<String> getTitle() {
        return this.title;
    }

    public final ObservableValue<String> getSubtitle() {
        return this.subtitle;
    }

    public final ObservableValue<Integer> getTitleColor() {
        return this.titleColor;
    }

    public final ObservableValue<Drawable> getIcon() {
        return this.icon;
    }

    public final ObservableBoolean getHeaderVisible() {
        return this.headerVisible;
    }

    public final ObservableBoolean getContentVisible() {
        return this.contentVisible;
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final ObservableValue<Drawable> getBackground() {
        return this.background;
    }

    /**
     * Ignores the clicked view and finishes the activity given at construction.
     */
    public final void onBackClick(View view) {
        this.activity.finish();
    }

    /**
     * Replaces the background value, and bound views pick up the change through the observable.
     */
    public final void useBlackBackground() {
        this.background.setValue(ResourceHelper.INSTANCE.getDrawable(R.color.black));
    }

    public final void showContent() {
        this.contentVisible.set(true);
    }

    /**
     * Only the content flag changes; the header keeps its own visibility.
     */
    public final void hideContent() {
        this.contentVisible.set(false);
    }

}
