/*
 * Drives one MediaPlayer from bus events. ChannelManager's choice of stream resets and prepares
 * it, the prepared callback seeks and starts it, and onEvent turns the player's lifecycle into
 * holder actions, bus events and a one-second progress task. init must run before anything plays,
 * since each step returns early without a player, and start registers the controller on the bus.
 * open and close tie a PlayViewModel and its view to the player; seeks or republished channels
 * from any other model are ignored.
 */
package unnamed

import android.databinding.Observable
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.quavabex.play.view.BasePlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Plays what ChannelManager chooses through the framework's MediaPlayer, and loads a show's
 * detail from the server into the channel that plays it.
 */
class PlayerController : BasePlayerHolder() {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True only between the prepared callback and the next reset, so play and seek requests wait
     * until the player can take them.
     */
    private var prepared = false

    /** The playing screen's model, which this player follows while the screen is open. */
    private var screen: PlayViewModel? = null

    /** The playing screen's player area: its picture, progress and prompt to buy a membership. */
    private var view: BasePlayerView? = null
    /**
     * Attaches the picture to whichever surface exists. A surface created before init gets no
     * picture, because mediaPlayer is still null then.
     */
    private val display = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) = mediaPlayer?.setDisplay(holder) ?: Unit

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) = mediaPlayer?.setDisplay(null) ?: Unit
    }

    /**
     * A live channel's time on screen: replayFrom (ms, 0 when live) at the player's position
     * replayPosition; a video's position to start at.
     */
    private var replayFrom = 0L
    /**
     * The player's position when the live offset was set, so that the time played since then can
     * be added to replayFrom.
     */
    private var replayPosition = 0
    /**
     * The programme last announced, so that 5242951 is posted only when it changes.
     */
    private var shownEpg: Epg? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second until playing(false) removes it.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            reportProgress()
            handler.postDelayed(this, 1000L)
        }
    }

    fun init() {
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener {
                mediaInfo.duration = it.duration
                prepared = true
                // For a video, replayFrom holds the start position set by play. A live channel is
                // not sought here; its offset is tracked only in timeOnScreen.
                if (ChannelManager.getCurrentChannel() !is ChannelLive && replayFrom > 0) it.seekTo(replayFrom.toInt())
                it.start()
                onEvent(EVENT_LOADED)
            }
            setOnErrorListener { _, _, _ ->
                onEvent(EVENT_ERROR)
                // Returning true marks the error as handled, so the framework does not also call
                // the completion listener.
                true
            }
            setOnCompletionListener { onEvent(EVENT_COMPLETED) }
        }
    }

    fun start() {
        EventBusHelper.register(this)
    }

    /**
     * Tells the app (and the holder's callback) what the player did; the analytics heartbeat runs
     * while it plays.
     */
    override fun onEvent(event: Int) {
        if (canHandle(event)) {
            dispatchAction(event)
        }
        // playing runs for every event, so any event other than EVENT_LOADED stops the heartbeat
        // and the progress task. For example, EVENT_ERROR turns both off.
        playing(event == EVENT_LOADED)
        // The same code goes out on the bus, where PlayerBridge reads it.
        EventBus.getDefault().post(BusEvent<Any>(event))
    }

    /**
     * ChannelManager chose the stream to play (393300, or 6291492 after a free-flow address), or
     * found that the channel may not play (5242953: nothing plays, and the prompt to buy a
     * membership shows); the player's screen asks to play (393288) or pause (393289).
     */
    @Subscribe
    fun onPlayState(event: BusEvent<*>) {
        when (event.code) {
            393300, 6291492 -> {
                view?.showBuyVip(false)
                play(event.data as Channel)
            }
            5242953 -> {
                // reset drops the stream, and clearing prepared keeps a later play request
                // (393288) from starting it.
                mediaPlayer?.reset()
                prepared = false
                playing(false)
                view?.showBuyVip(true)
            }
            // A play request from the screen only restarts a player that is prepared and paused.
            // Before preparation, the prepared listener starts playback instead.
            393288 -> if (prepared && mediaPlayer?.isPlaying == false) {
                mediaPlayer?.start()
                playing(true)
            }
            393289 -> if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                playing(false)
            }
        }
    }

    /**
     * The playing screen opened with its player area view: its model, which this player follows
     * (play and pause by their events, a seek by its seekProgress, a published channel by
     * checkPlay) and view shows, until close.
     */
    fun open(view: BasePlayerView): PlayViewModel {
        val model = PlayViewModel()
        // Both callbacks first check that this model is still the screen, because the callbacks
        // stay on a model after close or after a newer open. seekProgress is in seconds, hence the
        // multiplication by 1000.
        model.seekProgress.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (screen == model) seek(model.seekProgress.get() * 1000L)
            }
        })
        model.channelData.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (screen == model) model.checkPlay()
            }
        })
        screen = model
        view.bind(model)
        view.surface.holder.addCallback(display)
        this.view = view
        return model
    }

    /** The playing screen goes: playback and the heartbeat stop, and its model leaves the bus. */
    fun close(model: PlayViewModel) {
        model.tryPause()
        model.unregister()
        EventBusHelper.unregister(model.playerBridge)
        // Closing an older model after a newer open leaves the newer screen and view in place.
        if (screen == model) {
            screen = null
            view = null
        }
    }

    /** A video seeks to time (ms); a live channel's picture is at time from now on, or live at 0. */
    private fun seek(time: Long) {
        val player = mediaPlayer ?: return
        // A live seek does not move the player. It records the offset together with the current
        // position, and timeOnScreen adds the time played since. For example, a seek to 1,000,000
        // at position 5,000, read later at position 8,000, gives 1,003,000. A video that is not
        // yet prepared ignores the seek.
        if (ChannelManager.getCurrentChannel() is ChannelLive) {
            replayFrom = time
            replayPosition = player.currentPosition
        } else if (prepared) {
            player.seekTo(time.toInt())
        }
    }

    /** While it plays, the heartbeat beats and the progress goes to ChannelManager each second. */
    private fun playing(on: Boolean) {
        // Removing first keeps the task from being queued twice when playing(true) comes again.
        handler.removeCallbacks(progressTask)
        if (on) {
            ServerAnalyticsManager.getOrCreate().startHeartBeat()
            handler.post(progressTask)
        } else {
            ServerAnalyticsManager.getOrCreate().stopHeartBeat()
        }
    }

    /**
     * A video's position and duration; a live channel's time on screen and its programme's end.
     * A change of the programme on screen goes out as 5242951.
     */
    private fun reportProgress() {
        val player = mediaPlayer ?: return
        if (ChannelManager.getCurrentChannel() is ChannelLive) {
            // A live channel at the live edge (time 0) reports the server time instead. The end is
            // that of the programme playing, or else of the one live now, or 0 when neither is
            // known.
            val time = timeOnScreen().takeIf { it > 0 } ?: ChannelManager.serverTime()
            ChannelManager.updateProgress(time, (ChannelManager.currentPlayingEpg ?: ChannelManager.findLiveEpg())?.endTime ?: 0L)
            view?.showProgress(0, 0)
        } else {
            ChannelManager.updateProgress(player.currentPosition.toLong(), player.duration.toLong())
            view?.showProgress(player.currentPosition, player.duration)
        }
        if (ChannelManager.currentPlayingEpg != shownEpg) {
            shownEpg = ChannelManager.currentPlayingEpg
            EventBus.getDefault().post(BusEvent<Any?>(5242951, shownEpg))
        }
    }

    /** A live channel's time on screen (0 when live), or a video's position, in ms. */
    private fun timeOnScreen(): Long {
        val player = mediaPlayer ?: return 0L
        return when {
            // For a video not yet prepared, the start position still pending in replayFrom counts
            // as the time, so a quality change during loading keeps that position.
            ChannelManager.getCurrentChannel() !is ChannelLive -> if (prepared) player.currentPosition.toLong() else replayFrom
            // The live offset plus the time played since the seek; before preparation, just the
            // offset.
            replayFrom > 0 -> replayFrom + (if (prepared) player.currentPosition - replayPosition else 0)
            else -> 0L
        }
    }

    /** A channel's start time of -1 (a new quality) plays on from the time on screen. */
    private fun play(channel: Channel) {
        val player = mediaPlayer ?: return
        // For example, a video at 60,000 ms switched to another quality arrives with startTime -1,
        // plays on from 60,000, and the prepared listener seeks there. A live channel carries over
        // its offset, which is 0 when live.
        val from = if (channel.startTime < 0) timeOnScreen() else channel.startTime
        mediaInfo = MediaInfo(channel.videoName ?: "", channel.videoUrl ?: "", channel.level)
        ChannelManager.setPlayAnalysis(PlayAnalysis(channel))
        // prepared is cleared before reset so that progress and seek calls leave the player alone
        // while it prepares.
        prepared = false
        replayFrom = from
        replayPosition = 0
        try {
            player.reset()
            player.setDataSource(channel.videoUrl)
            player.prepareAsync()
        } catch (e: Exception) {
            onEvent(EVENT_ERROR)
        }
    }

    /**
     * The detail screen shows vod: it plays. The show that plays already is loaded again, so that
     * the screen gets its detail.
     */
    fun bindVod(vod: ChannelVod) {
        // A different show goes through ChannelManager's selection instead of being loaded here.
        if (vod.showId == ChannelManager.getCurrentChannel().showId) {
            playVod(vod)
        } else {
            ChannelManager.selectChannel(vod)
        }
    }

    /** Loads the video's detail; the filled-in channel goes out as event 5246992. */
    fun playVod(vod: ChannelVod) {
        val params = RequestParams()
        params.put("id", vod.showId)
        ApiClient.getRetrofit().create(VideoDetailApi::class.java).fetchVideoDetail(params.toMap())
            .map { response ->
                if (response.data == null) throw IllegalStateException(response.err_msg)
                fillVod(vod, ContentMapper.mapVideoShow(response))
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onDetailLoaded(5246992, it) }, { onDetailFailed(it) })
    }

    /** Loads the live channel's detail; the channel goes out as event 5246993. */
    fun playLive(showId: Int) {
        val params = RequestParams()
        params.put("id", showId)
        ApiClient.getRetrofit().create(ChannelApi::class.java).getLiveDetail(params.toMap())
            .map { response ->
                val show = ContentMapper.mapLiveShow(response) ?: throw IllegalStateException(response.err_msg)
                toLive(show)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onDetailLoaded(5246993, it) }, { onDetailFailed(it) })
    }

    private fun onDetailLoaded(event: Int, channel: Channel) {
        // A show chosen before the last one answers late: the screen stays with the last one, as ChannelManager does.
        if (channel.showId != ChannelManager.lastChannel?.showId) return
        EventBus.getDefault().post(BusEvent<Any>(event, channel))
        // The detail screen builds its tabs now; every show has its comments.
        EventBus.getDefault().post(BusEvent<Any>(6291491, true))
    }

    private fun onDetailFailed(error: Throwable) {
        EventBus.getDefault().post(BusEvent<Any>(393265, error.message ?: ""))
    }

    companion object {
        const val EVENT_LOADED = 393266
        const val EVENT_ERROR = 393267
        const val EVENT_COMPLETED = 393268

        /**
         * Each episode of the show as the video that plays it, with whether it may be downloaded
         * (for the download screens).
         */
        fun episodesOf(show: VideoShow): ArrayList<ChannelVod> = ArrayList(show.episodes.orEmpty().map { item ->
            fillVod(ChannelVod().apply { showId = show.showId }, show).apply {
                setCurrentEpisode(toEpisode(item))
                downloadFlag = item.downloadable
            }
        })

        private fun fillVod(vod: ChannelVod, show: VideoShow): ChannelVod {
            vod.showName = show.showName
            vod.videoName = show.videoName
            vod.isVipOnly = show.isVipOnly
            vod.redPacket = show.redPacket
            vod.thumb = show.thumbY
            vod.properties = show.properties
            // The description is the value of the property with that fixed name, or empty when the
            // show has none.
            vod.description = show.properties.firstOrNull { it.name == "详情" }?.value ?: ""
            // A show without an episode list gets an empty one, so callers need no null check.
            vod.episodes = show.episodes?.map { toEpisode(it) } ?: ArrayList()
            return vod
        }

        private fun toEpisode(item: EpisodeItem) = Episode().apply {
            // Both id and episodeId carry the server id; PlayEpisodeViewModel matches episodes on
            // episodeId.
            id = item.id.toLong()
            episodeId = item.id.toLong()
            title = item.title
            number = item.sort
            vip = item.isVipOnly
            items = toUrls(item.streams)
        }

        private fun toLive(show: LiveShow) = ChannelLive().apply {
            showId = show.showId
            videoId = show.videoId
            showName = show.showName
            videoName = show.videoName
            redPacket = show.redPacket
            // Each stream carries whether its channel is for members only.
            isVipOnly = show.streams.any { it.isVipOnly }
            urls = toUrls(show.streams)
        }

        /** A stream at each quality, the lowest first, as ChannelManager picks among them. */
        private fun toUrls(streams: List<StreamItem>) = ArrayList(streams.sortedBy { it.quality }.map { stream ->
            ContentItem().apply {
                id = stream.url
                name = stream.newP2pUrl
                description = stream.qualityLabel
                position = stream.quality
                count = stream.id
                // The alternate addresses are the playable and backup ones, with null, empty,
                // duplicate and main-url entries dropped. For example, a playable address equal to
                // url plus a backup b gives [b].
                tags = listOfNotNull(stream.playableUrl, stream.backupUrl).filter { it.isNotEmpty() && it != stream.url }.distinct()
            }
        })
    }
}
