/*
 * Ties the video-filter screen's header to a TopBarViewModel: the title text, the search icon and
 * the search button's click. The click listener is set once, in the constructor, and looks up the
 * current view model at tap time, so a model set later through setTitleViewModel still gets the
 * taps. bind observes the title at index 0 and the icon at index 1, two values, the same count
 * passed to super.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binds the video library's top bar (TopBarViewModel) to activity_video_filter: the title, and
 * the search button with its icon and click. The VideoFilterRequester is held for the screen.
 */
public class ActivityVideoFilterBinding extends ViewModelBinding<TopBarViewModel> {
    public final TextView title;
    public final LinearLayout searchButton;
    public final ImageView searchIcon;
    private VideoFilterRequester videoFilterViewModel;

    public ActivityVideoFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        title = (TextView) bindings[1];
        searchButton = (LinearLayout) bindings[2];
        searchIcon = (ImageView) bindings[3];
        // Reading the model on each tap, instead of capturing it, keeps the listener valid across
        // model changes. With no model, or a model with no click listener, a tap does nothing.
        searchButton.setOnClickListener(view -> {
            TopBarViewModel viewModel = getViewModel();
            if (viewModel != null && viewModel.getClickListener() != null) {
                viewModel.getClickListener().onClick(view);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setTitleViewModel(TopBarViewModel titleViewModel) {
        setViewModel(titleViewModel);
    }

    public void setVideoFilterViewModel(VideoFilterRequester videoFilterViewModel) {
        this.videoFilterViewModel = videoFilterViewModel;
    }

    @Override
    protected void bind(TopBarViewModel viewModel) {
        // With a null model both observed values are null, so the title is set to null and the
        // icon is cleared.
        ObservableValue<String> text = observe(0, viewModel != null ? viewModel.getTitle() : null);
        ObservableValue<Drawable> icon = observe(1, viewModel != null ? viewModel.getIcon() : null);
        TextBindingAdapters.setText(title, text != null ? text.get() : null);
        searchIcon.setImageDrawable(icon != null ? icon.get() : null);
    }
}
