/*
 * Connects the delete-history dialog's layout to its view model. The constructor takes the message
 * and the two buttons from the mapped bindings and sends each button's click to the model. bind
 * then fills the message from the model's keyword. The 1 given to super and the slot 0 used in
 * observe together describe the single field this binding watches.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a DeleteHistoryViewModel to dialog_delete_search_history: the question naming the
 * keyword, and the cancel and delete buttons.
 */
public class DeleteHistoryBinding extends ViewModelBinding<DeleteHistoryViewModel> {
    public final TextView message;
    public final TextView cancelButton;
    public final TextView deleteButton;

    public DeleteHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots are mapped and the views are read from slots 1 to 3, so the layout must keep
        // these positions.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        message = (TextView) bindings[1];
        cancelButton = (TextView) bindings[2];
        deleteButton = (TextView) bindings[3];
        // Each listener reads the model when the click happens, so a click before a model is set
        // does nothing instead of failing.
        cancelButton.setOnClickListener(view -> {
            DeleteHistoryViewModel viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.cancel();
            }
        });
        deleteButton.setOnClickListener(view -> {
            DeleteHistoryViewModel viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.delete();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(DeleteHistoryViewModel viewModel) {
        // With no model or no keyword, the message is cleared. Otherwise the keyword fills the
        // delete_search_history string's format argument.
        ObservableField<String> keyword = observe(0, viewModel != null ? viewModel.getKeyword() : null);
        String text = keyword != null ? keyword.get() : null;
        message.setText(text != null ? message.getResources().getString(R.string.delete_search_history, text) : null);
    }
}
