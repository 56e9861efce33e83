/*
 * Three views are found by id into slots 1 to 3 of four. bind registers the view model itself in
 * slot 0 and sets the three texts and a row listener from it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import hjkdtv.moblie.R;

/**
 * Binds a VipItemViewModel to item_vip_layout: the package's name, price and former price; a tap
 * on the row chooses it.
 */
public class ItemVipLayoutBinding extends ViewModelBinding<VipItemViewModel> {
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vip_name, 1);
        sViewsWithIds.put(R.id.vip_price, 2);
        sViewsWithIds.put(R.id.vip_original_price, 3);
    }

    public final TextView name;
    public final TextView price;
    public final TextView originalPrice;

    public ItemVipLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        name = (TextView) bindings[1];
        price = (TextView) bindings[2];
        originalPrice = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(final VipItemViewModel viewModel) {
        observe(0, viewModel);
        if (viewModel == null) {
            // Only the listener is cleared, so it can't call a former view model; the texts keep
            // the last package's values.
            getRoot().setOnClickListener(null);
            return;
        }
        name.setText(viewModel.getName());
        price.setText(viewModel.getPrice());
        originalPrice.setText(viewModel.getOriginalPrice());
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the viewModel it was bound with, and each rebind replaces it.
                viewModel.onItemClick();
            }
        });
    }
}
