/*
 * Data-binding class for the episode list row. The constructor maps the layout's views into
 * fields, and bind reads the model's visible flag and title, observing both so that later changes
 * rebind the row.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a PlayEpisodeViewModel to play_episode_list: the row shows when there are episodes, with
 * their title.
 */
public class PlayEpisodeListBinding extends ViewModelBinding<PlayEpisodeViewModel> {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The recycler has no binding expression, so it is found by its id and placed in slot 2 of
        // the bindings array.
        sViewsWithIds.put(R.id.episode_recycler, 2);
    }

    private final View mboundView0;
    public final TextView episodeTitle;
    public final RecyclerView episodeRecycler;

    public PlayEpisodeListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        mboundView0 = (View) bindings[0];
        episodeTitle = (TextView) bindings[1];
        episodeRecycler = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(PlayEpisodeViewModel viewModel) {
        ObservableBoolean visible = observe(0, viewModel != null ? viewModel.getVisible() : null);
        ObservableField<String> title = observe(1, viewModel != null ? viewModel.getTitle() : null);
        // With no model, the row's visibility is left as it was, while the title is still set (to
        // null).
        if (viewModel != null) {
            mboundView0.setVisibility(visibleIf(visible.get()));
        }
        episodeTitle.setText(title != null ? title.get() : null);
    }
}
