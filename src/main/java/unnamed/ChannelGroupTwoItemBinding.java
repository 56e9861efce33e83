/*
 * Binds a ChannelSlotsViewModel to a two-card layout: each SlotCard wraps a run of the mapped
 * views, and bind hands card i the slot at position i, so slot three is fetched but no card shows
 * it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * channel_group_two_item: 2 cards bound to the slots of a ChannelSlotsViewModel, in order.
 */
public class ChannelGroupTwoItemBinding extends ViewModelBinding<ChannelSlotsViewModel> {
    private final SlotCard[] cards = new SlotCard[2];

    public ChannelGroupTwoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8);
        Object[] bindings = mapBindings(bindingComponent, root, 9, null, null);
        for (int i = 0; i < cards.length; i++) {
            // Card i reads its views from binding index 1 + 4i: 1 for the first card, 5 for the
            // second.
            cards[i] = new SlotCard(bindings, 1 + 4 * i);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelSlotsViewModel viewModel) {
        // Without a view model, every card is bound with null.
        ChannelSlot[] slots = viewModel == null ? new ChannelSlot[3]
                : new ChannelSlot[] {viewModel.getSlotOne(), viewModel.getSlotTwo(), viewModel.getSlotThree()};
        for (int i = 0; i < cards.length; i++) {
            cards[i].bind(this, 4 * i, slots[i]);
        }
    }
}
