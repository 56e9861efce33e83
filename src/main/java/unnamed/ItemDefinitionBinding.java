/*
 * bind registers the view model itself in observe slot 0 and sets the text, colour and listener
 * from it. The root view is the title and the only slot.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a DefinitionItemViewModel to item_definition: the quality's name in its colour; a click
 * chooses it.
 */
public class ItemDefinitionBinding extends ViewModelBinding<DefinitionItemViewModel> {
    public final TextView title;

    public ItemDefinitionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        title = (TextView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(final DefinitionItemViewModel viewModel) {
        observe(0, viewModel);
        if (viewModel == null) {
            // Clearing the listener keeps a reused view from calling a former view model; the text
            // and colour stay as last set.
            title.setOnClickListener(null);
            return;
        }
        title.setText(viewModel.getTitle());
        title.setTextColor(viewModel.getTextColor());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.onItemClick();
            }
        });
    }
}
