/*
 * Binding with no observed fields (0 passed to super) that only looks up item_descript:
 * mapBindings fills 2 slots, and sViewsWithIds puts item_descript in slot 1. bind is empty because
 * nothing in the layout reads a view model.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * The views of fragment_info; it has no variables.
 */
public class FragmentInfoBinding extends ViewModelBinding<Object> {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_descript, 1);
    }

    public final TextView itemDescript;

    public FragmentInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        itemDescript = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(Object viewModel) {
    }
}
