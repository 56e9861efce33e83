/*
 * Connects a download row's layout to a RecordItemViewModel. The constructor takes the two text
 * views from binding slots 1 and 2 and makes a tap anywhere on the row call play. bind fills the
 * name and kind text from the model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a RecordItemViewModel to fragment_mine_download_item: the video's name and kind; a tap on
 * the row plays it.
 */
public class DownloadItemBinding extends ViewModelBinding<RecordItemViewModel> {
    public final TextView name;
    public final TextView type;

    public DownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        name = (TextView) bindings[1];
        type = (TextView) bindings[2];
        root.setOnClickListener(view -> {
            RecordItemViewModel viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.play();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(RecordItemViewModel viewModel) {
        // observe runs before the null check, so a null model is registered too; with no model the
        // two texts keep what they showed.
        observe(0, viewModel);
        if (viewModel == null) {
            return;
        }
        name.setText(viewModel.getChannelName());
        type.setText(viewModel.getTypeText());
    }
}
