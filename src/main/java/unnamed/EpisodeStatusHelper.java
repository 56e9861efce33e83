/*
 * A data-binding view model for one episode-selection row that supplies its title and colour and
 * says whether it is playing. setItem stores the selected id and the item, then calls notifyChange
 * so bound views re-read the getters. postUpdateEvents writes the episode status to the database
 * and then posts two EventBus messages that carry the item.
 */
package unnamed;

import android.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

import hjkdtv.moblie.R;

import org.greenrobot.eventbus.EventBus;

public final class EpisodeStatusHelper extends BaseObservable {
    private ChannelVod item;
    private long itemId;

    public EpisodeStatusHelper(ChannelVod mChannelVod) {
        super();
        Intrinsics.checkParameterIsNotNull(mChannelVod, "mChannelVod");
        item = mChannelVod;
    }

    public final String getStatusText() {
        String title;
        Episode episode = item.getEpisode();
        return episode != null && (title = episode.getTitle()) != null ? title : "";
    }

    public final boolean isPlaying() {
        long currentId = itemId;
        Episode episode = item.getEpisode();
        // No episode means not playing; itemId is 0 until setItem runs.
        return (episode != null) && (currentId == episode.getEpisodeId());
    }

    public final int getTextColor() {
        return isPlaying() ? ResourceHelper.INSTANCE.getColor(R.color.main_pink) :
                ResourceHelper.INSTANCE.getColor(R.color.play_text_white);
    }

    public final void setItem(long selectedId, ChannelVod item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        itemId = selectedId;
        this.item = item;
        notifyChange();
    }

    public final void postUpdateEvents() {
        // Episode number 0 is passed when the item has no episode.
        DbBizService.getInstance().insertEpisodeStatus(item.getEpisode() != null ?
                item.getEpisode().getNumber() : 0, item, null);
        // Only this first message gets an empty extra; the second is posted without one.
        EventMessage message = new EventMessage(5242883, item);
        message.extra = "";
        EventBus.getDefault().post(message);
        EventBus.getDefault().post(new EventMessage(393271, item));
    }
}
