/*
 * View model for one row, exposing the item's description as title, a colour marking whether the
 * row is the selected item, and the item's checked flag. Clicks post the row's item on the
 * EventBus; update swaps both items and notifies every bound property.
 */
package unnamed;

import android.databinding.BaseObservable;

import hjkdtv.moblie.R;

import org.greenrobot.eventbus.EventBus;

public final class DefinitionItemViewModel extends BaseObservable {
    private ContentItem currentChannel;
    private ContentItem channelItem;

    public DefinitionItemViewModel(ContentItem mChannelUrl) {
        this.channelItem = mChannelUrl;
    }

    public final String getTitle() {

        String description = channelItem.description;
        if (description == null) {
            return "";
        } else {
            return description;
        }
    }

    public final int getTextColor() {

        int count = channelItem.count;
        ContentItem current = currentChannel;
        ResourceHelper helper =  ResourceHelper.INSTANCE;
        // Items match by count, not identity: with a selected count of 2, the row whose count is 2
        // is pink and every other row white.
        return (current != null) && count == current.count ? helper.getColor(R.color.main_pink) : helper.getColor(R.color.play_text_white);
    }

    public final void onItemClick() {

        EventMessage<ContentItem> eventMessage = new EventMessage<ContentItem>(393255, channelItem);
        EventBus.getDefault().post(eventMessage);
    }

    public final void update(ContentItem current, ContentItem item) {

        currentChannel = current;
        channelItem = item;
        notifyChange();
    }

    public final boolean isPlayable() {

        return channelItem.checked;
    }
}
