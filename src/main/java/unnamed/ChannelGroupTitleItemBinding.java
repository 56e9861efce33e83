/*
 * Shows a title row: bind observes the icon id, title and jump text in slots 0 to 2 and copies
 * them into the views. The jump text's click listener is set once in the constructor and calls
 * whichever view model is bound when the tap happens.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * channel_group_title_item: a ChannelGroupTitleViewModel's icon, title and jump name; a tap on the
 * jump name calls its onClick.
 */
public class ChannelGroupTitleItemBinding extends ViewModelBinding<ChannelGroupTitleViewModel> {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public ChannelGroupTitleItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        // The root is at 0, then icon, title and jump text at 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        icon = (ImageView) bindings[1];
        title = (TextView) bindings[2];
        subtitle = (TextView) bindings[3];
        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a row rebound to another view model sends the tap there;
                // with none bound, the tap does nothing.
                if (getViewModel() != null) {
                    getViewModel().onClick(view);
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelGroupTitleViewModel viewModel) {
        ObservableInt iconId = observe(0, viewModel != null ? viewModel.getIcon() : null);
        ObservableField<String> text = observe(1, viewModel != null ? viewModel.getTitleLiveData() : null);
        ObservableField<String> jump = observe(2, viewModel != null ? viewModel.getSubtitleLiveData() : null);
        // With no view model the icon keeps its last image, while both texts are set to null and
        // show empty.
        if (iconId != null) {
            icon.setImageResource(iconId.get());
        }
        title.setText(text != null ? text.get() : null);
        subtitle.setText(jump != null ? jump.get() : null);
    }
}
