/*
 * Backs the favorites screen. Each onResume loads all favorites from DbBizService, keeps only
 * SearchVideo entries, and publishes them through the observable videos list and the empty flag.
 * The raw list is then handed to EpgUpdater; on completion RecordSaveCallback posts
 * "get_detail_favorite_list" with that same list, and this view model receives it only while
 * registered between onStart and onStop, filtering it again. A header click toggles managing and
 * swaps the subtitle text; the bottom bar buttons only post collection action events for other
 * subscribers.
 */
package unnamed

import android.databinding.ObservableArrayList

import android.databinding.ObservableList

import android.app.Activity
import android.databinding.ObservableBoolean
import android.view.View

import hjkdtv.moblie.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionViewModel(private val activity: Activity) : LifecycleViewModel() {

    val managing = ObservableBoolean(false)
    val empty = ObservableBoolean(true)

    /**
     * Filtered working buffer; setVideos copies its contents into videos, so the two lists are
     * never the same object.
     */
    private val favoriteVideos = ArrayList<SearchChannel>()

    val videos: ObservableList<SearchChannel> = ObservableArrayList()
    lateinit var emptyDataViewModel: EmptyDataViewModel
    lateinit var viewTitleViewModel: HeaderView
        private set
    lateinit var managerBottomViewModel: ManagerBottomViewModel
        private set


    fun setManaging(managing: Boolean) {
        this.managing.set(managing)
    }

    /**
     * Clear then addAll, so bound views get two change notifications; the empty flag is derived
     * from the new size.
     */
    fun setVideos(videos: List<SearchChannel>) {
        this.videos.clear()
        this.videos.addAll(videos)
        updateEmptyState()
    }

    private fun updateTitleText() {
        viewTitleViewModel.subtitle.value = ResourceHelper.getString(if (managing.get()) R.string.title_cancel else R.string.title_manager)
    }

    private fun updateEmptyState() {
        empty.set(videos.size == 0)
    }

    /**
     * Order matters: addVideoItems must refill favoriteVideos before setVideos copies it, or the
     * previous load would be shown. The final updateEmptyState repeats what setVideos already did.
     */
    private fun onRecordsLoaded(records: ArrayList<SearchChannel>) {
        addVideoItems(records)
        setVideos(favoriteVideos)
        updateEmptyState()
    }

    /**
     * Clears first, so null or empty input leaves the screen empty. Only SearchVideo instances
     * survive: [video, channel, video] yields two entries.
     */
    private fun addVideoItems(list: ArrayList<SearchChannel>?) {
        favoriteVideos.clear()
        if (list == null || list.isEmpty()) return
        for (i in list.indices) {
            val item = list[i]
            if (item is SearchVideo) {
                favoriteVideos.add(list[i])
            }
        }
    }

    private fun toVideoList(list: ArrayList<SearchChannel>): ArrayList<SearchChannel> {
        return list
    }

    private fun initEmptyData() {
        emptyDataViewModel = EmptyDataViewModel(activity)
        emptyDataViewModel.setText(ResourceHelper.getString(R.string.no_collection_info))
        emptyDataViewModel.setIcon(ResourceHelper.getDrawable(R.drawable.icn_no_collection))
    }

    private fun initTitle() {
        viewTitleViewModel = HeaderView(activity)
        viewTitleViewModel.title.value = ResourceHelper.getString(R.string.label_setting_fav)
        viewTitleViewModel.subtitle.value = ResourceHelper.getString(R.string.title_manager)
        viewTitleViewModel.setClickListener(View.OnClickListener {
            managing.set(!managing.get())
            refreshTitle(this)
        })
    }

    /**
     * Delete posts collectionSecondAction, then refreshes the title and empty flag from the
     * current state without waiting for any result of that event.
     */
    private fun initManagerBottom() {
        managerBottomViewModel = ManagerBottomViewModel(activity)
        managerBottomViewModel.setSelectAllListener(FirstActionClickListener)
        managerBottomViewModel.setDeleteListener(View.OnClickListener {
            EventBus.getDefault().post(BusEvent<Any>(TabEventType.Actions.collectionSecondAction))
            refreshTitle(this)
            refreshEmpty(this)
        })
    }

    /**
     * The callback keeps a reference to the same list it was given and posts that list back when
     * the EPG update completes.
     */
    fun persistVideos(videos: ArrayList<SearchChannel>) {
        EpgUpdater.updateEpgs(videos, RecordSaveCallback(videos))
    }

    /**
     * Registration lasts from onStart to onStop; events posted while stopped never reach this
     * instance.
     */
    override fun onStart() {
        super.onStart()
        EventBusHelper.register(this)
    }

    override fun onResume() {
        super.onResume()
        loadVideos()
    }

    override fun onStop() {
        EventBusHelper.unregister(this)
        super.onStop()
    }

    /**
     * On failure nothing changes, so the previously shown list stays.
     */
    private fun loadVideos() {
        DbBizService.getInstance().getAllFavorite(object : ResultCallback<ArrayList<SearchChannel>> {
            override fun onSuccess(response: ArrayList<SearchChannel>, bizResult: BizResult) {
                onRecordsLoaded(this@CollectionViewModel, response)
                persistVideos(response)
            }

            override fun onFailure(errorMsg: String, bizResult: BizResult) {}
        })
    }

    /**
     * Only "get_detail_favorite_list" is handled; data is cast to ArrayList without a check, and
     * any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetRecord(busEvent: BusEvent<SearchChannel>?) {
        if (busEvent == null) return
        when (busEvent.type) {
            "get_detail_favorite_list" -> {
                val data = busEvent.data as ArrayList<SearchChannel>
                onRecordsLoaded(toVideoList(data))
            }
        }
    }

    /**
     * Completion handler for EpgUpdater that posts the list captured at construction.
     */
    class RecordSaveCallback internal constructor(private val list: ArrayList<SearchChannel>) : ListUpdateCallback {

        override fun onComplete() {
            EventBus.getDefault().post(BusEvent("get_detail_favorite_list", list))
        }
    }

    /**
     * Stateless singleton, so one instance is shared by every screen that uses it.
     */
    internal object FirstActionClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            EventBus.getDefault().post(BusEvent<Any>(TabEventType.Actions.collectionFirstAction))
        }
    }

    /**
     * Forwarders that let the listener lambdas reach private members.
     */
    companion object {

        private fun refreshTitle(viewModel: CollectionViewModel) {
            viewModel.updateTitleText()
        }

        private fun onRecordsLoaded(viewModel: CollectionViewModel, records: ArrayList<SearchChannel>) {
            viewModel.onRecordsLoaded(records)
        }

        private fun refreshEmpty(viewModel: CollectionViewModel) {
            viewModel.updateEmptyState()
        }
    }

    /**
     * Runs after the property initializers; the lateinit fields are assigned here, and reading
     * them earlier throws.
     */
    init {
        initEmptyData()
        initTitle()
        initManagerBottom()
    }
}
