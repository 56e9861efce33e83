/*
 * Lays three SlotCards over one layout. Card i takes the views from index 1+4i and the observed
 * slots from 4i, so cards 0, 1 and 2 start at views 1, 5 and 9 and at slots 0, 4 and 8, within the
 * 13 views and 12 slots given to mapBindings and super.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * channel_group_three_item: 3 cards bound to the slots of a ChannelSlotsViewModel, in order.
 */
public class ChannelGroupThreeItemBinding extends ViewModelBinding<ChannelSlotsViewModel> {
    private final SlotCard[] cards = new SlotCard[3];

    public ChannelGroupThreeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 12);
        Object[] bindings = mapBindings(bindingComponent, root, 13, null, null);
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new SlotCard(bindings, 1 + 4 * i);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(ChannelSlotsViewModel viewModel) {
        // With no view model, every card is still bound, with null, so each one registers its
        // slots the same way.
        ChannelSlot[] slots = viewModel == null ? new ChannelSlot[3]
                : new ChannelSlot[] {viewModel.getSlotOne(), viewModel.getSlotTwo(), viewModel.getSlotThree()};
        for (int i = 0; i < cards.length; i++) {
            cards[i].bind(this, 4 * i, slots[i]);
        }
    }
}
