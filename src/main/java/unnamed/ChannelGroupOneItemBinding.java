/*
 * Binds a single SlotCard to a ChannelSlot; the card gets the views from index 1 and the observed
 * slots from 0, within the 5 views and 4 slots given to mapBindings and super.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * channel_group_one_item: one card bound to a ChannelSlot.
 */
public class ChannelGroupOneItemBinding extends ViewModelBinding<ChannelSlot> {
    private final SlotCard card;

    public ChannelGroupOneItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, null);
        card = new SlotCard(bindings, 1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelSlot viewModel) {
        card.bind(this, 0, viewModel);
    }
}
