/*
 * bind registers the EpisodeStatusHelper in slot 0 and sets the text, the colour and a listener
 * that calls postUpdateEvents, the same call EpisodeListAdapter makes on a click.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

/**
 * Binds an EpisodeStatusHelper to item_episode_selection: the episode's title, pink while it
 * plays; a click plays it.
 */
public class ItemEpisodeSelectionBinding extends ViewModelBinding<EpisodeStatusHelper> {
    private final TextView mboundView0;

    public ItemEpisodeSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        mboundView0 = (TextView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(final EpisodeStatusHelper viewModel) {
        observe(0, viewModel);
        if (viewModel == null) {
            // The listener is cleared so a reused row can't play the former episode; its text and
            // colour stay.
            mboundView0.setOnClickListener(null);
            return;
        }
        mboundView0.setText(viewModel.getStatusText());
        mboundView0.setTextColor(viewModel.getTextColor());
        mboundView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.postUpdateEvents();
            }
        });
    }
}
