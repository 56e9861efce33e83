/*
 * Spreads the first two or three items of a page row across three ChannelSlot objects, with the
 * layout chosen by the row's type. setChannelRow is the only entry point. bindSlot pulls one item
 * by index and clears the slot when it cannot get one.
 */
package unnamed;

import android.app.Activity;

public final class ChannelSlotsViewModel {

    private final ChannelSlot slotOne;

    private final ChannelSlot slotTwo;

    private final ChannelSlot slotThree;

    private final Activity activity;
    private PageItem channelRow;

    public final ChannelSlot getSlotOne() {
        return this.slotOne;
    }

    public final ChannelSlot getSlotTwo() {
        return this.slotTwo;
    }

    public final ChannelSlot getSlotThree() {
        return this.slotThree;
    }

    public final void setChannelRow(final PageItem channelRow) {
        this.channelRow = channelRow;
        // Type 2 fills slotOne and slotTwo from items 0 and 1 and leaves slotThree as it was. Type
        // 3 first marks all three slots with slot type 3, then maps item 0 to slotOne, item 1 to
        // slotThree and item 2 to slotTwo. Any other type changes only the stored row.
        switch(channelRow.getType()) {
            case 2:
                this.bindSlot(this.slotOne, channelRow, 0);
                this.bindSlot(this.slotTwo, channelRow, 1);
                return;
            case 3:
                this.slotOne.setSlotType(3);
                this.slotThree.setSlotType(3);
                this.slotTwo.setSlotType(3);
                this.bindSlot(this.slotOne, channelRow, 0);
                this.bindSlot(this.slotThree, channelRow, 1);
                this.bindSlot(this.slotTwo, channelRow, 2);
            default:
        }
    }

    // 取不到对应位置的条目时清空该槽位
    private final void bindSlot(ChannelSlot slot, PageItem row, int index) {
        try {
            // Any exception lands in the catch and the slot is set to null. That covers a null
            // item list, an index past the end, or an item that is not a CarouselItem. For
            // example, a type 3 row with only two items leaves slotTwo empty.
            slot.setChannelItem((CarouselItem)row.getItems().get(index));
        } catch (Exception e) {
            slot.setChannelItem(null);
        }

    }


    public ChannelSlotsViewModel(Activity mActivity) {
        this.activity = mActivity;
        this.slotOne = new ChannelSlot(this.activity);
        this.slotTwo = new ChannelSlot(this.activity);
        this.slotThree = new ChannelSlot(this.activity);
    }

}
