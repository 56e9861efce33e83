/*
 * Five observables from the view model, in slots 0 to 4 to match the 5 given to super, drive three
 * texts and the checkbox. The row's click listener is set once in the constructor and passes the
 * clicked view to whichever view model is set at that moment.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Binds a VideoItemViewModel to item_record: the record's title, name and last episode, and in
 * manage mode the checkbox showing whether it is chosen. A click on the row goes to onItemClick.
 */
public class ItemRecordBinding extends ViewModelBinding<VideoItemViewModel> {
    public final TextView title;
    public final TextView subtitle;
    public final TextView lastEpisode;
    public final CheckBox check;

    public ItemRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
        title = (TextView) bindings[1];
        subtitle = (TextView) bindings[2];
        lastEpisode = (TextView) bindings[3];
        check = (CheckBox) bindings[4];
        root.setOnClickListener(view -> {
            VideoItemViewModel viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.onItemClick(view);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(VideoItemViewModel viewModel) {
        LiveText<String> titleText = observe(0, viewModel != null ? viewModel.getTitle() : null);
        LiveText<String> subtitleText = observe(1, viewModel != null ? viewModel.getSubtitle() : null);
        LiveText<String> episodeText = observe(2, viewModel != null ? viewModel.getLastEpisode() : null);
        // The checkbox's checked state comes from getFavorite, and its visibility from getEditing.
        ObservableBoolean favorite = observe(3, viewModel != null ? viewModel.getFavorite() : null);
        ObservableBoolean editing = observe(4, viewModel != null ? viewModel.getEditing() : null);
        // With a null view model, all three texts become null and both checkbox flags count as
        // false.
        title.setText(titleText != null ? titleText.getValue() : null);
        subtitle.setText(subtitleText != null ? subtitleText.getValue() : null);
        String episode = episodeText != null ? episodeText.getValue() : null;
        lastEpisode.setText(episode);
        // TextUtils.isEmpty counts null as empty, so a missing last episode gets visibleIf(false)
        // just like an empty one.
        lastEpisode.setVisibility(visibleIf(!TextUtils.isEmpty(episode)));
        check.setChecked(favorite != null && favorite.get());
        check.setVisibility(visibleIf(editing != null && editing.get()));
    }
}
