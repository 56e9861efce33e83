/*
 * The row's click listener is set once and reads the current view model on each tap. bind
 * registers the view model itself in slot 0 and sets the title, colour, icon, animation and alpha
 * from it. Of three slots, the title and icon are slots 1 and 2.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds a ChannelDownloadHelper to item_episode_download: the episode's title in its colour, the
 * download state's icon (turning while it downloads); a tap on the row downloads the episode, or
 * cancels its download.
 */
public class ItemEpisodeDownloadBinding extends ViewModelBinding<ChannelDownloadHelper> {
    public final TextView title;
    public final ImageView icon;

    public ItemEpisodeDownloadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        title = (TextView) bindings[1];
        icon = (ImageView) bindings[2];
        root.setOnClickListener(view -> {
            ChannelDownloadHelper viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.onDownloadClick();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelDownloadHelper viewModel) {
        observe(0, viewModel);
        if (viewModel == null) {
            // With no view model, the views keep what they last showed.
            return;
        }
        title.setText(viewModel.getShowName());
        title.setTextColor(viewModel.getTextColor());
        // The icon's getter also sets the animation, so it is read after.
        icon.setImageDrawable(viewModel.getDownloadIcon());
        Animation turning = viewModel.getAnimations().get();
        // Clearing when there is no animation stops a reused row from turning on from a former
        // download.
        if (turning != null) {
            icon.startAnimation(turning);
        } else {
            icon.clearAnimation();
        }
        // Rows that can't be downloaded are dimmed to 60% opacity.
        getRoot().setAlpha(viewModel.isDownloadable() ? 1f : 0.6f);
    }
}
