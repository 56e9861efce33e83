/*
 * Turns bus events into playback of live channels, VOD episodes and replays of past programmes,
 * and posts the chosen channel and address back on the bus. selectChannel records the request and
 * hands it to the PlayerController; the 5246992 and 5246993 events are handled by loadVodEpisodes
 * and playLive, and each checks the payload against lastChannel before storing currentChannel. An
 * address is then chosen through selectBestUrl, playUrlWithCheck and startPlayback, with an
 * optional free-flow request before the play event is posted. EPGs for five days are fetched on an
 * io thread into two caches keyed by showId. Live and replay decisions compare them with the local
 * clock shifted by serverTimeOffset, while failures walk backup tags and untried URLs recorded in
 * triedUrlIds.
 */
package unnamed

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.quavabex.StarsChinaTvApplication
import com.quavabex.service.response.RspAllStream
import com.quavabex.service.response.RspCurrentTime
import com.quavabex.service.response.RspEpgList
import com.quavabex.service.response.RspHotStream
import com.quavabex.service.response.unicomresponse.UnicomVideoUrlBean
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.ConcurrentHashMap

object ChannelManager {
    // Written on an io thread (EpgListMapper) and read on the main thread.
    private val dayEpgCache = ConcurrentHashMap<Int, HashMap<String, List<Epg>>>()
    /**
     * Flat EPG list per showId in the order ContentMapper.mapEpgList returns it. It is written
     * together with dayEpgCache by EpgListMapper, and playNextUnblockedEpg and epgById read it.
     */
    private val epgListCache = ConcurrentHashMap<Int, List<Epg>>()
    /**
     * Set only from the 5246976 event payload.
     */
    var hotStream: RspHotStream? = null
        private set
    /**
     * Set only from the 5246983 event payload.
     */
    var allStream: RspAllStream? = null
        private set
    /**
     * Built by loadVodEpisodes with one clone per episode; selectNextVod walks it to find the
     * following episode.
     */
    var vodEpisodes: ArrayList<ChannelVod>? = null
        private set
    /**
     * Starts as an empty Channel and release resets it to one, so reads of showId and getUrls
     * never go through a null channel. It is replaced by playVod, loadVodEpisodes, playLive and
     * the replay path of playChannel.
     */
    private var currentChannel = Channel()
    /**
     * Created and started in init, after this object is registered on the bus.
     */
    val player: PlayerController
    /**
     * Programme being replayed or advanced through; selectChannel clears it, and null means the
     * live EPG is looked up again in updateProgress.
     */
    var currentPlayingEpg: Epg? = null
        private set

    // EPG that was live at the last check of the refresh task
    private var currentEpg: Epg? = null

    // Server clock minus local clock, in milliseconds
    private var serverTimeOffset = 0L
    val TAG = "ChannelManager"
    private var liveIndex = -1
    private val liveItems = ArrayList<LiveItem>()
    /**
     * Last channel passed to selectChannel. playLive and loadVodEpisodes drop responses whose
     * showId differs from it, so only the latest selection gets played.
     */
    var lastChannel: Channel? = null
        private set
    /**
     * startTime and endTime are the last values passed to updateProgress.
     */
    var startTime = 0L
        private set
    var endTime = 0L
        private set
    /**
     * False only after updateProgress saw a zero start on a live channel; playReplay refuses while
     * it is false.
     */
    var canReplay = false
        private set
    /**
     * Mirrors the isReplay flag of the last playChannel call.
     */
    var isPlayingFromCache = false
        private set
    /**
     * release only acts when given the value last stored by setReleaseToken; a call with any other
     * token is logged and skipped.
     */
    private var releaseToken = 0
    /**
     * ContentItem.count values of URLs nextUntriedUrl has visited. Every new channel, episode or
     * quality clears it.
     */
    private val triedUrlIds = ArrayList<Int>()
    private var playAnalysis: PlayAnalysis? = null
    /**
     * The status code EpgTimeUtil.timeStatus gives for the EPG at server time (local clock plus
     * serverTimeOffset).
     */
    fun getEpgStatus(epg: Epg): Int {
        return EpgTimeUtil.timeStatus(epg.startTime, epg.endTime, System.currentTimeMillis() + serverTimeOffset)
    }

    /**
     * With a programme selected, only an EPG with the same id counts. With none selected, an EPG
     * of the current channel's show counts when its status equals
     * TabEventType.EpgState.currentStatus().
     */
    fun isCurrentPlaying(epg: Epg?): Boolean {
        if (epg == null) {
            return false
        }
        val epgId = epg.id
        return (currentPlayingEpg != null && epgId == currentPlayingEpg!!.id
                || currentPlayingEpg == null
                && currentChannel.showId == epg.showId
                && getEpgStatus(epg) == TabEventType.EpgState.currentStatus())
    }

    /**
     * The day index is formatted by EpgTimeUtil.formatDay into the key EpgListMapper stored. A
     * null channel looks up -1, and any exception gives null.
     */
    fun getEpgsForDay(channel: Channel?, day: Int): List<Epg>? {
        try {
            val dateEpgs = dayEpgCache[channel?.showId ?: -1]
            return dateEpgs?.get(EpgTimeUtil.formatDay(day))
        } catch (e: Exception) {
            return null
        }
    }

    fun getCurrentChannel(): Channel {
        return currentChannel
    }

    private fun reloadEpgs() {
        loadEpgForDays(currentChannel)
    }

    /**
     * Scans the day-1 list for the first EPG whose timeStatus at server time is 1. Null when there
     * is no list, no such EPG, or an exception.
     */
    fun findLiveEpg(): Epg? {
        try {
            val todayEpgs = getEpgsForDay(currentChannel, 1) ?: return null
            for (epg in todayEpgs) {
                if (EpgTimeUtil.timeStatus(epg.startTime, epg.endTime, System.currentTimeMillis() + serverTimeOffset)
                    == 1
                ) {
                    return epg
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    /**
     * Compares counts only. Example: 3 URLs with 2 tried ids gives true; with 3 tried it gives
     * false.
     */
    private fun hasUntriedUrls(): Boolean {
        val size = if (currentChannel.getUrls() == null) 0 else currentChannel.getUrls().size
        return size > triedUrlIds.size
    }

    /**
     * Revalidates liveIndex against currentChannel before indexing, so a stale index is never
     * used.
     */
    fun getCurrentLiveItem(): LiveItem? {
        checkIfLiveIndexChanged()
        return if (liveIndex == -1) null else liveItems[liveIndex]
    }

    fun setPlayAnalysis(playAnalysis: PlayAnalysis) {
        this.playAnalysis = playAnalysis
    }

    /**
     * Dispatches on event.code. Each branch casts event.data to the type that code carries, so a
     * payload of another type throws ClassCastException.
     */
    @Subscribe
    @Throws(CloneNotSupportedException::class)
    fun onEvent(event: BusEvent<*>) {
        when (event.code) {
            393255 -> switchQuality(event.data as ContentItem)
            393265 -> playerErrorMessage = event.data as String
            PlayerController.EVENT_ERROR -> {
                Log.i(TAG, "EVENT_PLAYER_ERROR")
                retryPlay()
            }
            PlayerController.EVENT_COMPLETED -> selectNextVod()
            393271 -> selectChannel(event.data as Channel)
            // reportReplay runs after playReplay and reads currentChannel's fields as they stand
            // at that point.
            393272 -> {
                playReplay(event.data as Epg)
                reportReplay(event.data as Epg)
            }
            393273 -> {
                findLiveIndex((event.data as LiveItem).id)
            }
            393304 -> replayCurrent()
            393313 -> selectNextVod()
            // Replays the live EPG when it is replayable; otherwise playNextUnblockedEpg falls
            // back to the nearest earlier replayable one.
            5242898 -> {
                val epg = findLiveEpg()
                if (epg != null && epg.isReplayable) {
                    playReplay(epg)
                } else {
                    playNextUnblockedEpg()
                }
            }
            5246976 -> hotStream = event.data as RspHotStream
            5246983 -> allStream = event.data as RspAllStream
            5246992 -> loadVodEpisodes(event.data as ChannelVod)
            5246993 -> playLive(event.data as ChannelLive)
            else -> {
            }
        }
    }

    /**
     * Set only from the 393265 event payload.
     */
    var playerErrorMessage: String? = null
        private set

    /**
     * The replay path keeps the channel as is without selectChannel and posts 6291492 at once. The
     * other path goes through selectChannel. Both end by posting 5242967 with the replay flag.
     */
    fun playChannel(channel: Channel?, isReplay: Boolean) {
        if (channel == null) {
            return
        }
        isPlayingFromCache = isReplay
        if (isReplay) {
            currentChannel = channel
            postPlayStateEvent(true)
        } else {
            selectChannel(channel)
        }
        EventBus.getDefault()
            .post(
                BusEvent<Any>(
                    5242967,
                    isPlayingFromCache
                )
            )
    }

    /**
     * Finishes any PlayAnalysis, records lastChannel and clears the selected EPG. Live channels
     * also refresh the server clock offset. A VOD of the show already current is played here by
     * playVod (an episode switch); any other VOD goes to the player. Other Channel types get only
     * the bookkeeping.
     */
    fun selectChannel(channel: Channel?) {
        if (channel == null) {
            return
        }
        if (playAnalysis != null) {
            playAnalysis!!.finish()
        }
        lastChannel = channel
        currentPlayingEpg = null
        if (channel is ChannelLive) {
            fetchServerTime(channel.showId)
            player.playLive(channel.showId)
        } else if (channel is ChannelVod) {
            if (channel.showId == currentChannel.showId) {
                playVod(channel)
            } else {
                player.playVod(channel)
            }
        }
    }

    /**
     * The episode is applied before triedUrlIds is cleared and currentChannel is replaced, so the
     * URL list read here is the episode's.
     */
    private fun playVod(channel: ChannelVod) {
        val episode = channel.currentEpisode
        if (episode != null) {
            applyEpisodeUrls(channel, episode)
        }
        triedUrlIds.clear()
        currentChannel = channel
        playUrl(selectBestUrl(channel.urls))
    }

    /**
     * Walks backwards and keeps the highest-index entry whose position does not exceed the stored
     * definition, falling back to urls[0]. Example: positions [1,2,3,4] with definition 2 picks
     * position 2; definition 0 matches none and picks urls[0]. On an active network with the
     * free-flow switch on and a non-VIP user, a pick at position 3 or above is swapped for the
     * first labelled item below 3, if any.
     */
    private fun selectBestUrl(urls: ArrayList<ContentItem>?): ContentItem? {
        if (urls == null || urls.isEmpty()) {
            return null
        }
        val spDefinition = PrefsStore.INSTANCE.getDefinition()
        var url: ContentItem? = null
        for (i in urls.indices.reversed()) {
            url = urls[i]
            if (url.position <= spDefinition) {
                break
            }
            url = null
        }
        if (url == null) {
            url = urls[0]
        }
        if (NetworkUtil.isNetworkAvailable(StarsChinaTvApplication.getInstance())
            && AppConfig.isUnicomEnabled()
            && !AppConfig.isVipUser()
            && url.position >= 3
        ) {
            for (item in urls) {
                if (!TextUtils.isEmpty(item.label) && item.position < 3) {
                    return item
                }
            }
        }
        return url
    }

    /**
     * Returns the tag after videoUrl, null when videoUrl is the last tag, and the first tag when
     * videoUrl is absent. Example with tags [a,b,c]: a gives b, c gives null, x gives a.
     */
    private fun pickBackupUrl(videoUrl: String?, url: ContentItem?): String? {
        if (url == null || AppUtils.isCollectionEmpty(url.tags)) {
            return null
        }
        var foundCurrent = false
        for (tagUrl in url.tags) {
            if (foundCurrent) {
                return tagUrl
            }
            if (TextUtils.equals(videoUrl, tagUrl)) {
                foundCurrent = true
            }
        }
        return if (foundCurrent) null else url.tags[0]
    }

    private fun playUrl(url: ContentItem?) {
        playUrlWithCheck(url, true)
    }

    /**
     * One request covers day indices 4 down to 0, in that order.
     */
    private fun loadEpgForDays(channel: Channel?) {
        val urls: MutableList<String?> = ArrayList()
        for (i in 4 downTo 0) {
            urls.add(EpgTimeUtil.formatDay(i))
        }
        fetchEpgs(channel, urls)
    }

    /**
     * The mapper runs on an io thread and fills both caches there; only the consumers run on the
     * main thread.
     */
    private fun fetchEpgs(channel: Channel?, urls: List<String?>) {
        if (channel == null || AppUtils.isCollectionEmpty(urls)) {
            return
        }
        val param = RequestParams()
        param.put(TabEventType.ParamKey.channelIdKey(), channel.showId.toString())
        param.put(TabEventType.ParamKey.datesKey(), urls)

        ApiClient.getRetrofit().create(ChannelApi::class.java)
            .getEpgs(param.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(EpgListMapper(channel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EpgLoadedConsumer, EpgErrorConsumer)
    }

    /**
     * Clears both EPG caches, the selected EPG and the channel, and stops the refresh task;
     * lastChannel and the URL state are left as they are.
     */
    fun release(token: Int) {
        if (releaseToken != token) {
            Log.i(TAG, "release skip")
            return
        }
        epgListCache.clear()
        dayEpgCache.clear()
        currentPlayingEpg = null
        currentChannel = Channel()
        handler.removeCallbacks(refreshTask)
    }

    /**
     * Records the progress window, then decides the live EPG. On VOD it only reports the position
     * and allows replay.
     */
    fun updateProgress(start: Long, end: Long) {
        startTime = start
        endTime = end
        if (currentChannel is ChannelLive) {
            // A zero start on a live channel disables replay. If the tracked live EPG is also not
            // replayable, 5243008 is posted and the position is not reported.
            canReplay = start != 0L
            if (!canReplay && currentEpg != null && !currentEpg!!.isReplayable) {
                EventBus.getDefault()
                    .post(BusEvent<Any>(5243008))
                return
            }
            // Re-resolves the live EPG after a channel change, but a programme chosen on another
            // channel stays while that channel's detail loads. Once progress passes the playing
            // EPG's end, it moves to the next one.
            if (currentPlayingEpg != null && currentPlayingEpg!!.showId != currentChannel.showId
                && currentPlayingEpg!!.showId == lastChannel?.showId
            ) {
                // playLive starts the chosen channel at this EPG.
            } else if (currentPlayingEpg == null
                || currentPlayingEpg!!.showId != currentChannel.showId
            ) {
                // If the live EPG is not replayable, jump back to the nearest earlier replayable
                // one.
                currentPlayingEpg = findLiveEpg()
                if (currentPlayingEpg != null && !currentPlayingEpg!!.isReplayable) {
                    playNextUnblockedEpg()
                }
            } else if (start > currentPlayingEpg!!.endTime) {
                playEpgAt(currentPlayingEpg!!.id)
            }
            PlayStats.getInstance().setPosition(startTime)
        } else {
            PlayStats.getInstance().setPosition(startTime)
            canReplay = true
        }
    }

    /**
     * Posts 5243001 before anything else, even when no cache exists. It collects replayable EPGs
     * in cache order up to the live one, then plays the last collected, or posts 5243008 if none.
     * Example: [A replayable, B replayable, C blocked, D live and blocked] plays B. When the live
     * EPG is null or not cached, nothing plays.
     */
    fun playNextUnblockedEpg() {
        EventBus.getDefault().post(BusEvent<Any>(5243001))
        val liveEpg = findLiveEpg()
        val epgList = ArrayList<Epg>()
        val cachedEpgs = epgListCache[currentChannel.showId] ?: return
        for (i in cachedEpgs.indices) {
            if (cachedEpgs[i].isReplayable) {
                epgList.add(cachedEpgs[i])
            }
            if (liveEpg == null || liveEpg.id != cachedEpgs[i].id) {
                continue
            }
            if (AppUtils.isCollectionEmpty(epgList)) {
                EventBus.getDefault().post(BusEvent<Any>(5243008))
            } else {
                val epg = epgList[epgList.size - 1]
                playReplay(epg)
            }
            break
        }
    }

    /**
     * epgById gives the next replayable EPG after the given id.
     */
    private fun playEpgAt(epgId: Long) {
        val epg = epgById(epgId)
        // Compared against the server clock, as the other EPG checks: an EPG starting more than 3
        // minutes (180000 ms) from now is skipped in favour of the nearest earlier replayable one.
        if (epg != null && epg.startTime - 3 * 60 * 1000 > serverTime()) {
            playNextUnblockedEpg()
        } else if (epg != null && (currentPlayingEpg == null || epg.startTime != currentPlayingEpg!!.endTime)) {
            EventBus.getDefault().post(BusEvent<Any>(5243001))
            playReplay(epg)
        } else {
            currentPlayingEpg = epg
            EventBus.getDefault().post(BusEvent<Any?>(5242951, currentPlayingEpg))
        }
    }

    /**
     * Finds the position of epgId and returns the first replayable EPG strictly after it. It
     * returns null when the id is absent, nothing replayable follows, or the channel has no cache.
     */
    private fun epgById(epgId: Long): Epg? {
        val epgList = epgListCache[currentChannel.showId] ?: return null
        var index = -1
        var firstReplayable: Epg? = null
        for (i in epgList.indices) {
            val epg = epgList[i]
            if (index != -1 && epg.isReplayable) {
                firstReplayable = epg
                break
            }
            if (epg.id == epgId) {
                index = i
            }
        }
        return firstReplayable
    }

    /**
     * Leaves liveIndex unchanged when no item matches.
     */
    private fun findLiveIndex(liveId: Int) {
        for (i in liveItems.indices) {
            if (liveItems[i].id == liveId) {
                liveIndex = i
                break
            }
        }
    }

    /**
     * First tries the next backup tag by rewriting the current URL's id in place. Once no tag
     * remains, it moves to the next untried URL. A null result plays nothing, unless canPlay fails
     * and 5242953 is posted.
     */
    private fun retryPlay() {
        if (currentChannel.getUrls() == null) {
            ToastUtil.show(R.string.play_error)
            return
        }
        var currentUrl = currentChannel.getCurrentUrl()
        val backupUrlId = pickBackupUrl(currentChannel.videoUrl, currentUrl)
        if (TextUtils.isEmpty(backupUrlId)) {
            currentUrl = nextUntriedUrl()
        } else if (currentUrl != null) {
            currentUrl.id = backupUrlId
        }
        startPlayback(currentUrl, false)
    }

    /**
     * Restarts from the best URL for the stored definition; a valid pick reaches startPlayback
     * without touching triedUrlIds.
     */
    private fun replayCurrent() {
        if (currentChannel.getUrls() == null) {
            ToastUtil.show(R.string.play_error)
            return
        }
        val bestUrl = selectBestUrl(currentChannel.getUrls())
        playUrlWithCheck(bestUrl, false)
    }

    /**
     * Each untried URL is marked tried when visited, even if invalid, so later calls skip it; the
     * first valid one is returned. URLs sharing a count are treated as one.
     */
    private fun nextUntriedUrl(): ContentItem? {
        if (currentChannel.getUrls() == null) {
            return null
        }
        if (!hasUntriedUrls()) {
            return null
        }
        for (url in currentChannel.getUrls()) {
            if (!triedUrlIds.contains(url.count)) {
                triedUrlIds.add(url.count)
                if (hasValidUrl(url)) {
                    return url
                }
            }
        }
        return null
    }

    /**
     * Returns without change when the requested position equals the current level or
     * checkQualityAllowed refuses it.
     */
    private fun switchQuality(url: ContentItem) {
        if (url.position == currentChannel.level) {
            return
        }
        if (!checkQualityAllowed(url)) {
            return
        }
        // A new quality clears tried URLs, resets startTime to -1 (the player plays on from the
        // time on screen) and saves the definition for later selectBestUrl calls.
        triedUrlIds.clear()
        currentChannel.startTime = -1L
        PrefsStore.INSTANCE.setDefinition(url.position)
        playUrlWithCheck(url, false)
    }

    /**
     * Besides the verdict, this writes currentChannel.videoUrl. With network and the free-flow
     * switch on, a non-VIP user is refused positions above 2, and playType 4 needs a non-empty
     * label, which becomes the videoUrl. Otherwise the id is used.
     */
    private fun checkQualityAllowed(url: ContentItem): Boolean {
        if (NetworkUtil.isNetworkAvailable(StarsChinaTvApplication.getInstance())
            && AppConfig.isUnicomEnabled()
        ) {
            if (!AppConfig.isVipUser() && url.position > 2) {
                ToastUtil.show(R.string.cant_switch_high_quality)
                return false
            }
            if (currentChannel.playType == 4 && TextUtils.isEmpty(url.label)) {
                ToastUtil.show(R.string.wrong_url)
                return false
            }
            if (currentChannel.playType == 4) {
                currentChannel.videoUrl = url.label
            } else {
                currentChannel.videoUrl = url.id
            }
        } else {
            currentChannel.videoUrl = url.id
        }
        return true
    }

    /**
     * Needs canReplay, which updateProgress derives from the progress start.
     */
    private fun playReplay(epg: Epg) {
        if (!canReplay) {
            ToastUtil.show("暂时无法回看")
            return
        }
        // For another show, a live channel with only its showId is selected. currentPlayingEpg is
        // assigned after selectChannel because selectChannel clears it.
        if (currentChannel.showId != epg.showId) {
            val channel = ChannelLive()
            channel.showId = epg.showId
            selectChannel(channel)
            currentPlayingEpg = epg
        } else {
            currentPlayingEpg = epg
            postCurrentEpg()
        }
    }

    private fun postCurrentEpg() {
        EventBus.getDefault().post(BusEvent(393269, currentPlayingEpg))
    }

    /**
     * An invalid URL falls back to the next untried one. isFreeFlow only selects which play-state
     * event is posted: 6291492 when true, 393300 when false.
     */
    private fun playUrlWithCheck(url: ContentItem?, isFreeFlow: Boolean) {
        val targetUrl = if (hasValidUrl(url)) {
            url
        } else {
            nextUntriedUrl()
        }
        startPlayback(targetUrl, isFreeFlow)
    }

    /** A channel that may not play (canPlay) gets no address: 5242953 says so instead. */
    private fun startPlayback(url: ContentItem?, isFreeFlow: Boolean) {
        if (!canPlay(currentChannel)) {
            EventBus.getDefault().post(BusEvent<Any>(5242953))
        } else if (url != null) {
            // Missing ids are filled before the URL is stored, so videoUrl and the current URL
            // share one id. When a free-flow request was sent, the event is posted later by
            // FreeFlowUrlCallback; otherwise it is posted here. A null url posts nothing.
            val targetUrl = fillMissingUrl(url)
            currentChannel.setCurrentUrl(targetUrl)
            currentChannel.newP2pUrl = targetUrl.name
            currentChannel.videoUrl = targetUrl.id
            currentChannel.level = targetUrl.position
            if (!requestFreeFlowUrl(targetUrl, isFreeFlow)) {
                postPlayStateEvent(isFreeFlow)
            }
        }
    }

    /**
     * The event carries currentChannel, so fields set before the call are what listeners read.
     */
    private fun postPlayStateEvent(isFreeFlow: Boolean) {
        val stateEvent = if (isFreeFlow) 6291492 else 393300
        EventBus.getDefault().post(BusEvent<Any>(stateEvent, currentChannel))
    }

    /**
     * The valid-URL check guarantees one of id, type or tags is non-empty. When id and type are
     * both empty, tags is therefore non-empty and tags[0] exists.
     */
    private fun fillMissingUrl(url: ContentItem): ContentItem {
        if (!hasValidUrl(url)) {
            return url
        }
        if (!TextUtils.isEmpty(url.id)) {
            return url
        }
        if (!TextUtils.isEmpty(url.type)) {
            url.id = url.type
        } else {
            url.id = url.tags[0]
        }
        return url
    }

    /**
     * True for a non-null item with a non-empty id, a non-empty type, or a non-empty tags list.
     */
    private fun hasValidUrl(url: ContentItem?): Boolean {
        return !AppUtils.isNull(url) && (!TextUtils.isEmpty(url?.id) || !TextUtils.isEmpty(
            url?.type
        ) || !AppUtils.isCollectionEmpty(url?.tags))
    }

    /**
     * Returns false, so the caller posts at once, when the network is down, the free-flow switch
     * is off, or the app id or video id is empty. playType 4 sends the label as the video id. True
     * means the request went out and its callback finishes the job.
     */
    private fun requestFreeFlowUrl(url: ContentItem, isFreeFlow: Boolean): Boolean {
        Log.i(TAG, "videoUrl : origin url----->" + currentChannel.videoUrl)

        if (!NetworkUtil.isNetworkAvailable(StarsChinaTvApplication.getInstance())
            || !AppConfig.isUnicomEnabled()
        ) {
            return false
        }
        var videoId = url.id
        if (currentChannel.playType == 4) {
            videoId = url.label
        }
        val appid = AppConfig.getUnicomAppId()
        val appKey = AppConfig.getUnicomAppKey()
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(videoId)) {
            return false
        }
        ChangshiApi.requestPlayUrl(
            "" + currentChannel.playType, null, null, currentChannel.videoName,
            videoId, appid, appKey, FreeFlowUrlCallback(isFreeFlow)
        )
        return true
    }

    /**
     * Errors are ignored, so the previous offset stays in use.
     */
    private fun fetchServerTime(channelId: Int) {
        val param = RequestParams()
        param.put(TabEventType.ParamKey.channelIdKey(), channelId)

        ApiClient.getRetrofit().create(TimeApi::class.java)
            .getServerTime(param.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServerTimeCallback, IgnoreErrorConsumer)
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first initialises this object;
     * the refresh task runs there.
     */
    private val handler = Handler()
    private val refreshIntervalMillis = 60 * 1000L
    /**
     * Each run checks whether the tracked EPG is still live at server time. If it is not, it looks
     * up the new live EPG and, when one is found, posts an event coded by
     * LiveStateHolder.getCurrentState() and tracks it. It reschedules itself every 60000 ms in
     * every case; playLive removes pending runs before posting, keeping one chain.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            if (currentEpg != null) {
                val start = currentEpg?.startTime ?: 0L
                val end = currentEpg?.endTime ?: 0L
                if (EpgTimeUtil.timeStatus(
                        start,
                        end,
                        System.currentTimeMillis() + serverTimeOffset
                    ) != 1
                ) {
                    // not current epg
                    val currentEpg = findLiveEpg()
                    if (currentEpg != null) {
                        EventBus.getDefault().post(
                            BusEvent<Any>(LiveStateHolder.getCurrentState())
                        )
                        this@ChannelManager.currentEpg = currentEpg
                        Log.d(TAG, "living epg change ")
                    }
                }
            }
            handler.postDelayed(this, refreshIntervalMillis)
        }
    }

    /**
     * Keeps the cached index while it still points at the current showId; otherwise it searches
     * linearly and leaves -1 when nothing matches.
     */
    private fun checkIfLiveIndexChanged() {
        if (liveIndex != -1 && currentChannel.showId == liveItems[liveIndex].id) {
            return
        }
        liveIndex = -1
        for (i in 0 until liveItems.size) {
            if (currentChannel.showId == liveItems[i].id) {
                liveIndex = i
                break
            }
        }
    }

    /**
     * Only feeds with content type 4 become live items. Example: two live feeds in the first tab
     * and one in the second get positions 1, 2 and 3. Calling this again appends duplicates.
     */
    fun loadAllStream(response: RspAllStream) {
        val data = response.getData() ?: return
        var tabIndex = 0
        for (tab in data) {
            try {
                // A tab without a first section or feeds, or one that throws, is skipped. Positions
                // are 1-based across tabs, and items are appended to the existing list.
                val feeds = tab.getSections()?.get(0)?.getFeeds() ?: continue
                for (feed in feeds) {
                    if (feed.getContent_type() != 4) {
                        continue
                    }
                    val liveItem = LiveItem(feed, tab.getName())
                    liveItem.position = tabIndex + 1
                    liveItems.add(liveItem)
                    tabIndex++
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends a con_lookingback analytics event. taget_time is the EPG start in seconds, for example
     * 1700000000000 ms gives 1700000000.
     */
    private fun reportReplay(epg: Epg?) {
        if (epg == null) {
            return
        }
        val map = HashMap<String, String?>()
        map["videoid"] = currentChannel.videoId.toString()
        map["videoname"] = currentChannel.videoName
        map["videotype"] = currentChannel.playType.toString()
        map["showid"] = currentChannel.showId.toString()
        map["showname"] = currentChannel.showName.toString()
        map["epgId"] = epg.id.toString()
        map["epgName"] = epg.name
        map["url"] = currentChannel.videoUrl
        map["taget_time"] = (epg.startTime / 1000).toString()
        UmengAnalytics.onEvent(StarsChinaTvApplication.getInstance(), "con_lookingback", map)
    }

    /**
     * A null channel is allowed; a VIP-only channel needs MembershipHolder.isMember().
     */
    fun canPlay(channel: Channel?): Boolean {
        if (channel == null) {
            return true
        }
        if (channel.isVipOnly && !MembershipHolder.isMember()) {
            return false
        }
        return true
    }

    /** The server's clock now, in milliseconds. */
    fun serverTime() = System.currentTimeMillis() + serverTimeOffset

    /**
     * Sets the token release must match.
     */
    fun setReleaseToken(token: Int) {
        releaseToken = token
    }

    /**
     * Ignores episode lists that are not for lastChannel's show or are empty. It plays the episode
     * whose id matches lastChannel's current episode, else the first one, on the response object
     * itself; vodEpisodes holds the clones.
     */
    @Throws(CloneNotSupportedException::class)
    private fun loadVodEpisodes(episode: ChannelVod) {
        val channel = lastChannel
        if (channel == null || channel.showId != episode.showId || AppUtils.isCollectionEmpty(episode.episodes)) {
            return
        }
        val episodes = ArrayList<ChannelVod>()
        var targetEpisode: Episode? = null
        val episodeList = episode.episodes
        if (episodeList != null) {
            for (ep in episodeList) {
                episodes.add(cloneWithEpisode(episode, ep))
                if ((channel as ChannelVod).currentEpisode != null && channel.currentEpisode != null && channel.currentEpisode.id == ep.id) {
                    targetEpisode = ep
                }
            }
        }
        vodEpisodes = episodes
        if (targetEpisode == null) {
            targetEpisode = episode.episodes?.get(0)
        }
        if (targetEpisode != null) {
            applyEpisodeUrls(episode, targetEpisode)
            triedUrlIds.clear()
            currentChannel = episode
            val urls = currentChannel.getUrls()
            if (urls != null) {
                playUrl(selectBestUrl(urls))
            }
        }
    }

    /**
     * Finds the current entry by videoId and selects the one after it. A missing or last current
     * entry posts 5242881 instead.
     */
    private fun selectNextVod() {
        if (currentChannel !is ChannelVod) {
            return
        }
        if (vodEpisodes == null || vodEpisodes!!.isEmpty()) {
            return
        }
        var nextVodEpisode: ChannelVod? = null
        var selectNext = false
        for (vod in vodEpisodes!!) {
            if ((currentChannel as ChannelVod).videoId == vod.videoId) {
                selectNext = true
            } else if (selectNext) {
                nextVodEpisode = vod
                break
            }
        }
        if (nextVodEpisode != null) {
            selectChannel(nextVodEpisode)
            return
        }
        EventBus.getDefault().post(BusEvent<Any>(5242881))
    }

    /**
     * Each clone gets its own current episode, so list entries do not share that field with the
     * response.
     */
    @Throws(CloneNotSupportedException::class)
    private fun cloneWithEpisode(episode: ChannelVod, ep: Episode): ChannelVod {
        val channel = episode.clone() as ChannelVod
        channel.setCurrentEpisode(ep)
        return channel
    }

    /**
     * Mutates the given channel: it sets the episode and replaces the URLs when the application
     * has a non-empty list for the videoId. It also stores the episode status and records it as
     * played.
     */
    private fun applyEpisodeUrls(episode: ChannelVod, ep: Episode) {
        Log.d(TAG, "[setChannelUrls]")
        episode.setCurrentEpisode(ep)
        val urls = StarsChinaTvApplication.getInstance().getUrls(episode.videoId)
        if (!AppUtils.isCollectionEmpty(urls)) {
            episode.setUrls(urls)
        }
        DbBizService.getInstance().insertEpisodeStatus(ep.episodeId, episode, null)
        PlayRecorder.getInstance().recordEpisode(episode)
    }

    /**
     * Drops a payload for any show other than lastChannel's. Playback starts at the selected EPG's
     * start when it belongs to this show, else at 0. With no URLs it shows an error and leaves
     * currentChannel unchanged. Otherwise it refreshes EPGs, records the play, starts the best URL
     * and restarts the minute task.
     */
    private fun playLive(live: ChannelLive?) {
        if (live == null) {
            return
        }
        val channel = lastChannel
        if (channel == null || channel.showId != live.showId) {
            return
        }
        triedUrlIds.clear()
        live.startTime = if (currentPlayingEpg != null && live.showId == currentPlayingEpg!!.showId) currentPlayingEpg!!.startTime else 0L
        if (AppUtils.isCollectionEmpty(live.urls)) {
            ToastUtil.show(R.string.play_error)
            return
        }
        currentChannel = live
        reloadEpgs()
        PlayRecorder.getInstance()
            .record(currentChannel.videoId.toString(), currentChannel.playType)
        val urls = currentChannel.getUrls()
        if (urls != null) {
            playUrl(selectBestUrl(urls))
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask, refreshIntervalMillis)
        }
    }


    /**
     * Parses the server clock and stores its difference from the local clock. Example: server
     * 1000060000 against local 1000000000 gives an offset of 60000. A parse result of 0 resets the
     * offset to 0.
     */
    private object ServerTimeCallback : Consumer<RspCurrentTime> {
        override fun accept(response: RspCurrentTime?) {
            setServerTime(response)
        }

        fun setServerTime(response: RspCurrentTime?) {
            if (response == null) {
                return
            }
            if (response.getData() == null) {
                return
            }
            val serverTime: Long = EpgTimeUtil.parseServerTime(response.getData())
            serverTimeOffset = if (serverTime != 0L) serverTime - System.currentTimeMillis() else 0L
        }
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ignoreError(throwable)
        }

        fun ignoreError(throwable: Throwable?) {
            // ignore
        }
    }

    /**
     * Runs on an io thread. An empty or null response posts 5246994 and returns an empty list but
     * leaves existing cache entries in place; otherwise both caches are replaced for the channel's
     * show.
     */
    private class EpgListMapper(private val channel: Channel) : Function<RspEpgList, List<Epg>> {
        override fun apply(response: RspEpgList): List<Epg> {
            return mapEpgList(response)
        }

        fun mapEpgList(response: RspEpgList?): List<Epg> {
            val list = response?.getData()
            if (list == null || list.isEmpty()) {
                EventBus.getDefault().post(BusEvent<Any>(5246994))
                return ArrayList()
            }
            val epgsByDay = ContentMapper.mapEpgListByDate(list, channel)
            dayEpgCache[channel.showId] = epgsByDay
            val epgList = ContentMapper.mapEpgList(list, channel)
            epgListCache[channel.showId] = epgList
            return epgList
        }
    }

    /**
     * On the main thread it re-tracks the live EPG for the refresh task and posts 5246980. An
     * empty list from the mapper still gets here, so the lookup reads whatever is cached.
     */
    private object EpgLoadedConsumer : Consumer<List<Epg>> {
        override fun accept(epgs: List<Epg>?) {
            onEpgsLoaded(epgs)
        }

        fun onEpgsLoaded(epgs: List<Epg>?) {
            if (epgs == null) {
                return
            }
            currentEpg = findLiveEpg()
            EventBus.getDefault().post(BusEvent<Any>(5246980))
        }
    }

    /**
     * Fetch errors post the same 5246994 code as an empty response.
     */
    private object EpgErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            onEpgsError(throwable)
        }

        fun onEpgsError(throwable: Throwable?) {
            EventBus.getDefault().post(BusEvent<Any>(5246994))
        }
    }

    /**
     * Only err_code 0 counts as success. It overwrites videoUrl with the returned address and
     * posts the play-state event with the flag given by startPlayback. Failures show a toast and
     * post 5255170 with false, and no play-state event follows.
     */
    private class FreeFlowUrlCallback(private val isPlay: Boolean) : ApiCallback<UnicomVideoUrlBean> {
        override fun onSuccess(bean: UnicomVideoUrlBean?) {
            onFreeFlowUrl(bean)
        }

        fun onFreeFlowUrl(bean: UnicomVideoUrlBean?) {
            if (bean == null || bean.err_code != 0) {
                ToastUtil.show(StarsChinaTvApplication.getInstance().getString(R.string.free_flow_failed))
                EventBus.getDefault()
                    .post(BusEvent<Any>(5255170, false))
                return
            }
            currentChannel.videoUrl = bean.url
            Log.i(TAG, "free Url : ----->" + currentChannel.videoUrl)
            postPlayStateEvent(isPlay)
        }

        override fun onFail(t: Throwable) {
            ToastUtil.show(StarsChinaTvApplication.getInstance().getString(R.string.free_flow_failed))
            EventBus.getDefault().post(BusEvent<Any>(5255170, false))
            Log.e(TAG, "onFail : " + t.message)
        }
    }

    /**
     * Runs on first access to ChannelManager: bus registration comes first, then the player is
     * created, initialised and started.
     */
    init {
        EventBusHelper.register(this)
        player = PlayerController()
        player.init()
        player.start()
    }
}
