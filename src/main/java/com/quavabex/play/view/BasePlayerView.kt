package com.quavabex.play.view

/**
 * The states of a player as its views show them (PlayViewModel.playState).
 */
object BasePlayerView {
    private const val IDLE = 0
    private const val PLAYING = 1
    private const val PAUSED = 2
    private const val STOPPED = 3

    @JvmStatic
    fun getIdleState() = IDLE

    @JvmStatic
    fun getPlayingState() = PLAYING

    @JvmStatic
    fun getPausedState() = PAUSED

    @JvmStatic
    fun getStoppedState() = STOPPED
}
