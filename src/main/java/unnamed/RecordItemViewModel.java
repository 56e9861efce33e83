/*
 * Presents one BaseFeed in a data-bound row through its title, a formatted type label and a play
 * action. setChannel swaps the item in place, so a recycled row can reuse the same model.
 */
package unnamed;

import android.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class RecordItemViewModel extends BaseObservable {
    private BaseFeed channel;
    private final Context context;

    public RecordItemViewModel(BaseFeed mChannel, Context mContext) {
        super();
        Intrinsics.checkParameterIsNotNull(mChannel, "mChannel");
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        this.channel = mChannel;
        this.context = mContext;
    }

    public final String getChannelName() {
        return this.channel.getTitle();
    }

    public final String getTypeText() {
        ChannelTypeFormatter channelTypeFormatter = ChannelTypeFormatter.INSTANCE;
        return channelTypeFormatter.format(this.channel, ChannelTypeFormatter.Style.TYPE_TWO_IN_A_ROW);
    }

    public final void play() {
        // Hands the context and the item's content id and content type to VideoPlayer.
        VideoPlayer.INSTANCE.play(context, this.channel.getContentId(), this.channel.getContentType(), "", 0);
    }

    public final void setChannel(BaseFeed channel) {
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        this.channel = channel;
        // notifyChange invalidates every bound property, so the title and type text are re-read
        // from the new item.
        this.notifyChange();
    }
}
