/*
 * Keeps the episode strip's observable state for binding. setEpisodes fills the title and
 * visibility and selects the channel's current episode; while the model is on the bus, a selection
 * event for the same show moves that selection. Construction registers the model on the bus, so
 * release must be called to unregister it.
 */
package unnamed

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import hjkdtv.moblie.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The episode strip of a video's detail: its title with the count, and which episode plays; the
 * choice follows each episode sent to the player (event 393271) of the same show.
 */
class PlayEpisodeViewModel(private val context: Context, private val channel: ChannelVod) {
    val selectedIndex = ObservableInt(0)
    val title = ObservableField<String>("")
    val visible = ObservableBoolean(false)
    private var episodes: List<Episode> = emptyList()

    init {
        EventBusHelper.register(this)
    }

    fun setEpisodes(list: List<Episode>) {
        episodes = list
        title.set(context.getString(R.string.episodes_count, list.size))
        visible.set(list.isNotEmpty())
        // An episode that is absent or not found (index -1) falls back to the first. For example,
        // a current episode missing from the list selects 0.
        selectedIndex.set(Math.max(0, indexOf(channel.currentEpisode)))
    }

    private fun indexOf(episode: Episode?): Int =
        if (episode == null) -1 else episodes.indexOfFirst { it.episodeId == episode.episodeId }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeSelected(event: BusEvent<*>) {
        // Events whose data is not a ChannelVod are dropped before the code is checked.
        val vod = event.data as? ChannelVod ?: return
        if (event.code == 393271 && vod.showId == channel.showId) {
            val index = indexOf(vod.currentEpisode)
            // A selected episode that is not in this list keeps the previous choice.
            if (index >= 0) selectedIndex.set(index)
        }
    }

    fun release() {
        EventBusHelper.unregister(this)
    }
}
