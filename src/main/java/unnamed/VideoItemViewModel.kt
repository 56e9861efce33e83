/*
 * Row model for a watched video: setChannel stores the channel and derives the title, subtitle and
 * last-episode text. onItemClick either toggles selection and posts select/unselect events in
 * editing mode, or starts playback with tag.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.view.View

import hjkdtv.moblie.R

import org.greenrobot.eventbus.EventBus

class VideoItemViewModel(private val activity: Activity, private val tag: String) {

    val editing = ObservableBoolean(false)
    val favorite = ObservableBoolean(false)
    private val channel = LiveText<SearchChannel>()
    val title = LiveText<String>()
    val subtitle = LiveText<String>()
    val lastEpisode = LiveText<String>()

    fun setEditing(editing: Boolean?) {
        // Passing null throws NullPointerException at the !!.
        this.editing.set(editing!!)
    }

    fun setFavorite(favorite: Boolean) {
        this.favorite.set(favorite)
    }

    fun setChannel(channel: SearchChannel) {
        this.channel.value = channel
        updateLastPlayed(this.channel.value)
    }

    fun onItemClick(v: View) {
        if (editing.get()) {
            if (favorite.get()) {
                EventBus.getDefault().post(BusEvent<Any?>(TabEventType.Actions.unselectItem, channel.value))
            } else {
                EventBus.getDefault().post(BusEvent<Any?>(TabEventType.Actions.selectItem, channel.value))
            }
            favorite.set(!favorite.get())
        } else {
            VideoPlayer.play(activity, (channel.value as SearchChannel).contentId, (channel.value as SearchChannel).contentType, tag, 0)
        }
    }

    /**
     * lastPlayInfo is split on "-". "A-3" gives title "A" and fills the last_paly_episode format
     * with "3"; with no dash the whole string is the title and lastEpisode is null; a null item or
     * lastPlayInfo leaves the title null. Parts after the second dash are ignored.
     */
    private fun updateLastPlayed(item: SearchChannel?) {
        val info = item?.lastPlayInfo?.split("-")
        title.value =  info?.get(0)
        subtitle.value = item?.displayTitle
        if (info != null && info.size > 1) {
            val content = activity.getString(R.string.last_paly_episode)
            lastEpisode.value =  String.format(content, info[1])
        } else {
            lastEpisode.value = null
        }
    }
}
