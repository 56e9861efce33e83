/*
 * Rebuilds the icon row from scratch on every bind. It observes the view model's changes counter
 * in slot 0, clears the container and adds one vertical item per icon: a 40dp SimpleDraweeView
 * above its text, with all items sharing the row's width equally.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * channel_group_nav_item: one icon with its text per NavIconViewModel of a ChannelGroupNavViewModel;
 * a tap on one calls its onClick.
 */
public class ChannelGroupNavItemBinding extends ViewModelBinding<ChannelGroupNavViewModel> {
    public final LinearLayout icons;

    public ChannelGroupNavItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // One view only: index 0, the root, which is the icons container.
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        icons = (LinearLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelGroupNavViewModel viewModel) {
        // With a null view model, slot 0 is given null and the row is left empty.
        observe(0, viewModel != null ? viewModel.getChanges() : null);
        icons.removeAllViews();
        if (viewModel == null) {
            return;
        }
        // 40dp converted to pixels and truncated: density 2.75 gives 110 px, and density 1.33
        // gives 53.2, which becomes 53.
        int size = (int) (40 * icons.getResources().getDisplayMetrics().density);
        for (final NavIconViewModel navIcon : viewModel.getIcons()) {
            LinearLayout item = new LinearLayout(icons.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            SimpleDraweeView image = new SimpleDraweeView(icons.getContext());
            image.setBackgroundResource(hjkdtv.moblie.R.color.text_gray);
            // Icon and text are read once here and not observed, so a change to either shows only
            // when changes is bumped and bind runs again.
            image.setImageURI(navIcon.getIconLiveData().get());
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(icons.getContext());
            text.setText(navIcon.getTextLiveData().get());
            text.setTextColor(icons.getResources().getColor(hjkdtv.moblie.R.color.text_dark, null));
            item.addView(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each item's listener captures its own navIcon, so a tap calls the onClick of
                    // the icon at that position.
                    navIcon.onClick();
                }
            });
            // Width 0 with weight 1 gives every item an equal share of the row; with 4 icons, each
            // gets a quarter.
            icons.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
