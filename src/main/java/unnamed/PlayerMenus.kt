/*
 * Manages the playing screen's overlay menus in a single container. Every show call empties the
 * container and adds one view that fills it, and hide empties it. The switcher and download panels
 * are kept and reused, while the others are built fresh each time; the casting panel and its
 * MediaController exist from construction. The object registers on the bus when built, so release
 * must unregister it and the download panel and release the casting panel.
 */
package unnamed

import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The playing screen's menus and panels, each shown over the player in container: quality, channel
 * switcher, replay by day, clip
 * recording, episodes, downloads, danmaku and casting. One menu shows at a time; choosing in a menu posts the event ChannelManager
 * handles.
 */
class PlayerMenus(private val activity: FragmentActivity, private val container: ViewGroup) {
    private var switchChannelMenu: SwitchChannelMenu? = null
    private var downloadPanel: DownloadListPresenter? = null

    /** Made with the screen, so that its DLNA services are bound by the time casting is asked for. */
    private val dlnaPanel = DlnaPanel(activity, object : DlnaPanel.UrlProvider {
        // Casting always sends the current channel's address, or an empty string when it has none.
        override fun getPlayUrl() = ChannelManager.getCurrentChannel().videoUrl ?: ""
    })
    /**
     * The controller's play, pause and seek go to dlnaPanel, which serves as its
     * MediaPlayerControl.
     */
    private val castingController = MediaController(activity).apply { setMediaPlayer(dlnaPanel) }

    init {
        EventBusHelper.register(this)
    }

    /**
     * A choice made in a menu (a quality, a channel, a programme to replay) closes it; casting
     * (5242965) shows the controller over the panel; the casting panel's back (5242884) leaves
     * casting: the panel and its controller go, its service stops and the phone plays again (5242964).
     */
    @Subscribe
    fun onEvent(event: EventMessage<*>) {
        when (event.code) {
            393255, 393271, 393272 -> hide()
            // A timeout of 0 keeps the controller on screen until it is hidden.
            5242965 -> castingController.show(0)
            5242884 -> {
                dlnaPanel.stopDlnaService()
                castingController.hide()
                hide()
                EventBus.getDefault().post(BusEvent<Any>(5242964))
            }
        }
    }

    /** The live channel lists the switcher shows, from the server to ChannelManager. */
    fun loadStreams() {
        val api = ApiClient.getRetrofit().create(ChannelApi::class.java)
        // The two lists load in parallel, and each posts its own event; a failure is only logged.
        api.getAllStream().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventBus.getDefault().post(BusEvent(5246983, it)) }, { Logger.log(TAG, "all streams: $it") })
        api.getHotStream().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventBus.getDefault().post(BusEvent(5246976, it)) }, { Logger.log(TAG, "hot streams: $it") })
    }

    fun showQuality(): DefinitionListView {
        val channel = ChannelManager.getCurrentChannel()
        val view = DefinitionListView(activity)
        view.updateChannels(channel.getCurrentUrl(), channel.getUrls())
        show(view)
        return view
    }

    fun showSwitchChannel(): SwitchChannelMenu {
        // The switcher is built once, with the stream lists known at that moment. Later opens set
        // the current channel and refresh it.
        val menu = switchChannelMenu
            ?: SwitchChannelMenu(activity, ChannelManager.getCurrentChannel(), ChannelManager.allStream, ChannelManager.hotStream)
        switchChannelMenu = menu
        menu.setChannel(ChannelManager.getCurrentChannel())
        menu.refresh()
        show(menu.root)
        return menu
    }

    /** Replay by day, for the channel playing. */
    fun showReview(): ReviewMenu {
        val menu = ReviewMenu(activity, ChannelManager.getCurrentChannel(), MembershipHolder.isMember())
        show(menu.rootView)
        return menu
    }

    /** Recording a clip of the channel playing, to share. */
    fun showRecord(): RecordView {
        val view = RecordView(activity, ChannelManager.getCurrentChannel())
        show(view.root)
        return view
    }

    /** The show's episodes, the playing one marked; choosing one plays it. For a video only. */
    fun showEpisodes(): PlaylistSection? {
        // Returns null without showing anything when the current channel is not a video.
        val vod = ChannelManager.getCurrentChannel() as? ChannelVod ?: return null
        val view = PlaylistSection(activity)
        // When no episode list is known yet, the view shows an empty list.
        view.updateData(ChannelManager.vodEpisodes ?: ArrayList(), vod.videoId.toLong())
        show(view)
        return view
    }

    /**
     * The show's episodes with their download state, from its detail (which says which of them may
     * be downloaded); choosing one downloads it. For a video only.
     */
    fun showDownloads(): DownloadListPresenter? {
        val vod = ChannelManager.getCurrentChannel() as? ChannelVod ?: return null
        // The download panel is created and registered on the bus only once; later opens reuse it
        // and reload its episodes.
        val panel = downloadPanel ?: DownloadListPresenter(activity).also { it.registerEventBus() }
        downloadPanel = panel
        show(panel)
        val params = RequestParams()
        params.put("id", vod.showId)
        ApiClient.getRetrofit().create(VideoDetailApi::class.java).fetchVideoDetail(params.toMap())
            .map { PlayerController.episodesOf(ContentMapper.mapVideoShow(it)) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ panel.loadEpisodesAndScroll(it, vod.videoId.toLong()) }, { Logger.log(TAG, "episodes: $it") })
        return panel
    }

    /** Sending a danmaku on the channel playing; it drops from the top of the screen. */
    fun showDanmaku(): SendDanmakuMenu {
        val menu = SendDanmakuMenu(activity, ChannelManager.getCurrentChannel())
        // The danmaku menu does not go into container: other menus are cleared, and it shows
        // itself over the container.
        hide()
        menu.showMenu(container)
        return menu
    }

    /**
     * Casting the playing address to a renderer: the device list first, then the panel, which a
     * MediaController drives (pause, resume, seek on the renderer).
     */
    fun showCasting(): DlnaPanel {
        show(dlnaPanel.root)
        // The controller is anchored to the panel before the device list opens, so that show(0) on
        // 5242965 places it there.
        castingController.setAnchorView(dlnaPanel.root)
        dlnaPanel.handleClick()
        return dlnaPanel
    }

    fun hide() = container.removeAllViews()

    /** When the screen goes: the casting panel's services and polling stop. */
    fun release() {
        EventBusHelper.unregister(this)
        castingController.hide()
        downloadPanel?.let { EventBusHelper.unregister(it) }
        dlnaPanel.release()
    }

    private fun show(view: View) {
        hide()
        (view.parent as ViewGroup?)?.removeView(view)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    companion object {
        private const val TAG = "PlayerMenus"
    }
}
