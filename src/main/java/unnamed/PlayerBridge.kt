/*
 * Tracks playback as a three-state value driven by bus events. The object registers on the bus
 * when built, and each BusEvent either sets a new state or, for any other code, keeps the current
 * one.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe

/**
 * What the player is doing, as its events tell: idle until a stream has loaded, then playing or
 * paused (PlayViewModel's play 393288 and pause 393289), idle again when it ends or fails.
 */
class PlayerBridge {
    private var state = IDLE

    val isIdle get() = state == IDLE
    val isPlaying get() = state == PLAYING
    val isPaused get() = state == PAUSED

    init {
        EventBusHelper.register(this)
    }

    @Subscribe
    fun onEvent(event: BusEvent<*>) {
        state = when (event.code) {
            // A load and a play both count as playing, so a resume after a pause is treated the
            // same as a first start.
            PlayerController.EVENT_LOADED, 393288 -> PLAYING
            393289 -> PAUSED
            PlayerController.EVENT_ERROR, PlayerController.EVENT_COMPLETED -> IDLE
            else -> state
        }
    }

    private companion object {
        const val IDLE = 0
        const val PLAYING = 1
        const val PAUSED = 2
    }
}
