/*
 * Builds the player area from a layout, inserts a DanmakuLayer and turns its controls into
 * EventBus events. State comes back in through bind, which watches a PlayViewModel, and through
 * calls to showProgress and showBuyVip. The seek bar works in whole seconds, while the events and
 * progress calls use milliseconds.
 */
package com.quavabex.play.view

import android.content.Context
import android.databinding.Observable
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import danmaku.DanmakuLayer
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import unnamed.BusEvent
import unnamed.PlayViewModel

/**
 * The player's area on the playing screen: the picture (a surface that the player draws into), the
 * danmaku sent, a play/pause button (393287) and a seek bar (393282, in ms) over it, the loading
 * view while loadingVisible is true and the prompt to buy a membership. PlayViewModel.playState
 * holds the states below.
 */
class BasePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surface: SurfaceView
    private val playPause: TextView
    private val seekBar: SeekBar
    private val loading: LoadingView
    private val buyVip: BuyVipView
    /**
     * True between the start and the end of a user's drag, so showProgress leaves the thumb where
     * the finger put it.
     */
    private var seeking = false

    init {
        View.inflate(context, R.layout.view_player, this)
        surface = findViewById(R.id.player_surface)
        // Index 1 puts the danmaku layer right after the first child, so it is drawn above that
        // child and under any later ones.
        addView(DanmakuLayer(context), 1, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        playPause = findViewById(R.id.player_play_pause)
        seekBar = findViewById(R.id.player_seek)
        loading = findViewById(R.id.player_loading)
        buyVip = findViewById(R.id.player_buy_vip)
        playPause.setOnClickListener { EventBus.getDefault().post(BusEvent<Any>(393287)) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(bar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                seeking = false
                // The bar holds seconds, so 75 on the bar is posted as 75000 ms; the post comes
                // only on release, not during the drag.
                EventBus.getDefault().post(BusEvent<Any>(393282, bar.progress * 1000L))
            }
        })
    }

    /** Shows model's play state on the button and its loading view, as they change. */
    fun bind(model: PlayViewModel) {
        val show = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // One callback serves both fields and redraws both whenever either changes; any
                // state but playing, including idle, paused and stopped, shows the play label.
                playPause.setText(if (model.playState.get() == getPlayingState()) R.string.pause else R.string.play)
                loading.visibility = if (model.loadingVisible.get()) View.VISIBLE else View.GONE
            }
        }
        model.playState.addOnPropertyChangedCallback(show)
        model.loadingVisible.addOnPropertyChangedCallback(show)
        // Called once by hand so the current state shows before any change arrives.
        show.onPropertyChanged(null, 0)
    }

    /** A video's position and duration (ms) on the seek bar; a live channel (no duration) has none. */
    fun showProgress(position: Int, duration: Int) {
        // INVISIBLE keeps the bar's space, so hiding it for a zero duration does not shift the
        // layout.
        seekBar.visibility = if (duration > 0) View.VISIBLE else View.INVISIBLE
        // Both values drop to whole seconds: a duration of 125500 ms gives max 125, and a position
        // of 60999 ms gives progress 60.
        seekBar.max = duration / 1000
        if (!seeking) seekBar.progress = position / 1000
    }

    /** The prompt to buy a membership, over the player, while the show may not play. */
    fun showBuyVip(shown: Boolean) {
        if (shown) {
            buyVip.updateVipState()
            buyVip.show()
        } else {
            buyVip.hide()
        }
    }

    companion object {
        private const val IDLE = 0
        private const val PLAYING = 1
        private const val PAUSED = 2
        private const val STOPPED = 3

        /**
         * JvmStatic lets Java code call these as static methods of BasePlayerView while the
         * constants themselves stay private.
         */
        @JvmStatic
        fun getIdleState() = IDLE

        @JvmStatic
        fun getPlayingState() = PLAYING

        @JvmStatic
        fun getPausedState() = PAUSED

        @JvmStatic
        fun getStoppedState() = STOPPED
    }
}
