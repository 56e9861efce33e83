/*
 * Fills a list of episodes for download. It reads every download task from the database service,
 * keeps a map from video id to status, and hands the map and the episodes to
 * EpisodeDownloadAdapter. setupAdapter must run before either callback, since both use the
 * lateinit adapter. Bus events refresh the map, either by reloading every task or by changing one
 * task's entry, and they only arrive after registerEventBus has been called.
 */
package unnamed

import android.content.Context
import com.quavabex.mine.download.DownloadListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadListPresenter(context: Context) : BaseListView(context) {

    private val downloadStatusMap = HashMap<Int, Int>()

    private lateinit var adapter: EpisodeDownloadAdapter

    override fun setupAdapter() {
        adapter = EpisodeDownloadAdapter(getViewContext())
        getRecyclerView().adapter = adapter
    }

    /**
     * Reloads every download task, then fills the adapter and scrolls to the episode whose
     * episodeId equals videoId.
     */
    fun loadEpisodesAndScroll(videos: ArrayList<ChannelVod>?, videoId: Long) {
        DbBizService.business.getAllDownloadTasks(object : ResultCallback<ArrayList<DownloadBean>> {
            override fun onSuccess(response: ArrayList<DownloadBean>, bizResult: BizResult) {
                downloadStatusMap.clear()
                // The map is keyed by videoId, so a later task with the same videoId overwrites an
                // earlier one's status.
                response.forEach { downloadStatusMap.put(it.videoId, it.status) }
                // The status map is refreshed even when there are no episodes, but the adapter is
                // then left untouched.
                if (videos == null || videos.size <= 0) return
                adapter.setEpisodeId(videoId)
                adapter.setDownloadStatuses(downloadStatusMap)
                adapter.setItems(videos)
                adapter.notifyDataSetChanged()
                val playingIndex = videos.indices.firstOrNull { videos[it].episode != null && videos[it].episode!!.episodeId == videoId }
                val index = playingIndex ?: 0
                // Scrolls to two rows before the playing episode: a match at index 5 scrolls to 3,
                // a match at 0 to 2 scrolls to itself, and no match falls back to 0.
                getRecyclerView().scrollToPosition(if (index > 2) index - 2 else index)
            }

            override fun onFailure(errorMsg: String, bizResult: BizResult) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventonReturn(event: BusEvent<*>) {
        if (event.key == ChannelDownloadHelper.updateDataKey) {
            // On an update event every task is reloaded, but the episode list and its scroll
            // position stay as they are.
            DbBizService.business.getAllDownloadTasks(object : ResultCallback<ArrayList<DownloadBean>> {
                override fun onSuccess(response: ArrayList<DownloadBean>, bizResult: BizResult) {
                    downloadStatusMap.clear()
                    response.forEach { downloadStatusMap.put(it.videoId, it.status) }
                    adapter.setDownloadStatuses(downloadStatusMap)
                    adapter.notifyDataSetChanged()
                }

                override fun onFailure(errorMsg: String, bizResult: BizResult) {
                }
            })
        }
        if (DownloadListActivity.TAG == event.key && event.data != null) {
            val downloadTask = event.data as DownloadBean
            // Only this task's video entry changes, set to 6 without reloading from the database.
            downloadStatusMap.put(downloadTask.videoId, 6)
            adapter.setDownloadStatuses(downloadStatusMap)
            adapter.notifyDataSetChanged()
        }
    }

    fun registerEventBus() = EventBusHelper.register(this)
}
