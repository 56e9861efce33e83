package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.view.View;

import hjkdtv.moblie.R;

public final class TopBarViewModel {

    private final Activity activity;
    private final BindableField<String> title;
    private final BindableField<String> subtitle;
    private final BindableField<Integer> titleColor;
    private BindableField<Drawable> icon;
    private View.OnClickListener clickListener;
    private ObservableBoolean headerVisible;
    private ObservableBoolean contentVisible;
    private BindableField<Drawable> background;

    public TopBarViewModel(Activity mActivity) {
        super();

        this.activity = mActivity;
        this.title = new BindableField<>();
        this.subtitle = new BindableField<>();
        this.titleColor = new BindableField<>(Integer.valueOf(ResourceHelper.INSTANCE.getColor(R.color.white)));
        this.icon = new BindableField<>();
        this.headerVisible = new ObservableBoolean(true);
        this.contentVisible = new ObservableBoolean(true);
        this.background = new BindableField<>(ResourceHelper.INSTANCE.getDrawable(R.color.main_pink));
    }

    public final BindableField<String> getTitle() {
        return this.title;
    }

    public final BindableField<String> getSubtitle() {
        return this.subtitle;
    }

    public final BindableField<Integer> getTitleColor() {
        return this.titleColor;
    }

    public final BindableField<Drawable> getIcon() {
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

    public final BindableField<Drawable> getBackground() {
        return this.background;
    }

    public final void onBackClick(View view) {
        this.activity.finish();
    }

    public final void useBlackBackground() {
        this.background.setValue(ResourceHelper.INSTANCE.getDrawable(R.color.black));
    }

    public final void showContent() {
        this.contentVisible.set(true);
    }

    public final void hideContent() {
        this.contentVisible.set(false);
    }

}
