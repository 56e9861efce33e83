/*
 * Keeps player state for the view and turns EventBus codes into play, pause, seek and reload
 * actions. It registers itself on construction, so unregister() is needed to drop it from the bus.
 * reloadChannel() republishes the current ChannelManager channel through channelData and several
 * events. The autoPlay and seeking flags gate checkPlay() and tryPause().
 */
package unnamed

import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.util.Log
import com.quavabex.play.view.BasePlayerView
import com.quavabex.types.ChannelInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlayViewModel {
    companion object {
        private val TAG = "PlayViewModel"
    }

    val messageData = LiveText<String>()
    val playState = ObservableInt(BasePlayerView.getIdleState())
    val channelData = LiveText<ChannelInfo>()
    fun play() {
        playState.set(BasePlayerView.getPlayingState())
        // notifyChange() fires even when the state was already playing, so observers hear repeated
        // play requests.
        playState.notifyChange()

        EventBus.getDefault().post(BusEvent<Any>(393288))
    }

    fun setPaused() {
        playState.set(BasePlayerView.getPausedState())

        EventBus.getDefault().post(BusEvent<Any>(393289))
    }


    fun setStopped() {
        playState.set(BasePlayerView.getStoppedState())

        EventBus.getDefault().post(BusEvent<Any>(393289))
    }

    val seekProgress = ObservableInt(-1)

    val loadingVisible = ObservableBoolean(true)

    private var seeking = false

    private var autoPlay = false
    val isAutoPlay: Boolean get() = autoPlay

    val playerBridge=PlayerBridge()

    init {
        EventBusHelper.register(this)
    }

    /**
     * No thread mode is given, so the handler runs on the posting thread. The data casts assume
     * the sender's type, and a wrong type throws ClassCastException.
     */
    @Subscribe
    fun onEvent(event: BusEvent<*>) {
        when (event.code) {
            393269 -> {
                handleEpg(event.data as EpgItem)

            }

            393287 -> {
                // Playing becomes paused, and any other state, idle or stopped included, starts
                // playing.
                if (playState.get() == BasePlayerView.getPlayingState()) {
                    setPaused()
                } else {
                    play()
                }
            }

            393265 -> {
                loadingVisible.set(true)
            }
            PlayerController.EVENT_LOADED -> {
                loadingVisible.set(false)
                EventBus.getDefault().post(BusEvent<Any>(LiveStateHolder.getLoadEndEvent()))
                play()
            }

            6291492 -> {
                Log.i("jdoe",  "KEY_UPDATE_CHANNEL")
                setPaused()
                if (!playerBridge.isIdle) reloadChannel()
            }

            393299, 393300 -> {
                reloadChannel()
            }
            5243168 -> {
                // Seeks to 30000 ms before ChannelManager.startTime. If the result is below zero,
                // seekTo ignores it.
                seekTo(ChannelManager.startTime - 30 * 1000L)
            }
            5242953 -> {
                // While set, checkPlay refuses to start for non-members until reloadChannel clears
                // it.
                autoPlay = true
                setPaused()
            }
            5242964 -> {
                // Clearing seeking lets checkPlay and tryPause act again.
                seeking = false
                setPaused()
                reloadChannel()
            }

            5242965 -> {
                seeking = true
                setPaused()
            }

            393282 -> {
                val seekTime = event.data as Long
                Log.i("setSeekBarPosition","seekTime : " + seekTime)
                seekTo(seekTime)
            }

            5242960 -> {
                retryCount.set(retryCount.get() + 1)
            }
        }
    }

    private fun reloadChannel() {
        autoPlay = false
        publishChannel(ChannelManager.getCurrentChannel())
    }


    private fun handleEpg(epgInfo: EpgItem) {
        val status = ChannelManager.getEpgStatus(epgInfo)
        // Replay-state entries seek to their start time, and any other state seeks to 0.
        if (status == TabEventType.EpgState.getReplayState()) {
            seekTo(epgInfo.startTime())
        } else {
            seekTo(0L)
        }
    }


    val retryCount = ObservableInt()


    private fun publishChannel(channel: ChannelInfo?) {
        // A null channel skips the name, EPG title and direct-URL events but still reaches
        // channelData and the final event. VideoShow channels are named by videoName, and others
        // by showName.
        if (channel != null) {

            val name = when (channel) {
                is VideoShow -> (channel.videoName)
                else -> channel.showName
            }

            EventBus.getDefault().post(BusEvent<String>(393296, name))
            EventBus.getDefault().post(BusEvent<String>(393297,channel.currentEpg().title ))
            EventBus.getDefault().post(BusEvent(5255170, AppConfig.isDirectUrl(channel.videoUrl)))

        }


        channelData.value = channel
        channelData.notifyChange()

        EventBus.getDefault().post(BusEvent<Any>(393305))
    }


    fun seekTo(position: Long) {
        if (position >= 0) {
            // Converts milliseconds to whole seconds, e.g. 95500 gives 95; negative positions
            // leave the progress unchanged. A seek to the last one's second moves the player too.
            val second = (position / 1000).toInt()
            if (seekProgress.get() == second) seekProgress.notifyChange() else seekProgress.set(second)
        }
    }
    fun checkPlay() {
        if (shouldAutoPlay()) {
            play()
        }
    }


    fun tryPause() {
        if (shouldPlayBack()) {
            setStopped()
        }
    }

    /**
     * False while the bridge plays or a seek runs, and for non-members once autoPlay is set. For
     * example, a member with autoPlay true still gets true.
     */
    private fun shouldAutoPlay(): Boolean {

        return if (playerBridge.isPlaying || seeking) {
            false
        } else if (autoPlay && !MembershipHolder.isMember()) {
            false
        } else {
            true
        }
    }



    private fun shouldPlayBack(): Boolean {
        // tryPause stops playback unless the bridge is already paused or a seek is running.
        return !playerBridge.isPaused && !seeking
    }

    fun unregister() {
        EventBusHelper.unregister(this)
    }
}
