/*
 * Maps the layout's single view, the root list, and binds nothing, because the layout has no
 * variables.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The views of fragment_ondemand_info: its root is the list; it has no variables.
 */
public class OndemandInfoBinding extends ViewModelBinding<Object> {
    public final RecyclerView container;

    public OndemandInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped and the root sits at slot 0, so container is the root view itself.
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        container = (RecyclerView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Empty, so setting any view model changes no view.
     */
    @Override
    protected void bind(Object viewModel) {
    }
}
