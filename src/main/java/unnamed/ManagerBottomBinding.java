/*
 * Finds the two buttons of the manage-mode bar through data binding. On every bind it copies the
 * view model's current listeners onto them.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;

/**
 * Binds ManagerBottomViewModel to manager_bottom, the bottom bar of manage mode: select all goes to its
 * select-all listener, delete to its delete listener.
 */
public class ManagerBottomBinding extends ViewModelBinding<ManagerBottomViewModel> {
    public final Button selectAll;
    public final Button deleteSelected;

    public ManagerBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots are mapped; slot 0 is not read here, and the two buttons sit at slots 1 and
        // 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        selectAll = (Button) bindings[1];
        deleteSelected = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ManagerBottomViewModel viewModel) {
        // Listeners are copied at bind time, so a listener set on the view model later reaches a
        // button only after the next bind. A null view model clears both buttons.
        selectAll.setOnClickListener(viewModel != null ? viewModel.getSelectAllListener() : null);
        deleteSelected.setOnClickListener(viewModel != null ? viewModel.getDeleteListener() : null);
    }
}
