package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;

/**
 * Binds ManagerBottomViewModel to manager_bottom, the bottom bar of manage mode: select all goes to its
 * click listener, delete to its second (long-click) listener.
 */
public class ManagerBottomBinding extends ViewModelBinding<ManagerBottomViewModel> {
    public final Button selectAll;
    public final Button deleteSelected;

    public ManagerBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        selectAll = (Button) bindings[1];
        deleteSelected = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ManagerBottomViewModel viewModel) {
        selectAll.setOnClickListener(viewModel != null ? viewModel.getClickListener() : null);
        deleteSelected.setOnClickListener(viewModel != null ? viewModel.getLongClickListener() : null);
    }
}
