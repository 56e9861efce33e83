/*
 * Backs the play history screen. Each onResume asks PageLoader for page 0, and results arrive as
 * EventBus events ("get_play_history_all" or "get_detail_record_list"), which are handled only
 * between onStart and onStop. onRecordsLoaded shows at most 20 records and posts a removeRecord
 * event for each extra one. loading starts true and is cleared, together with setting empty, by
 * updateEmptyState. A header click toggles managing; the bottom bar posts history action events.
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

class PlayHistoryViewModel(private val activity: Activity) : LifecycleViewModel() {
    lateinit var viewTitleViewModel: HeaderView
        private set
    lateinit var emptyDataViewModel: EmptyDataViewModel
        private set
    lateinit var managerBottomViewModel: ManagerBottomViewModel
        private set
    val loading = ObservableBoolean(true)
    val managing = ObservableBoolean(false)
    val empty = ObservableBoolean(true)
    val records: ObservableList<SearchChannel> = ObservableArrayList()

    private val pager = PageLoader()

    private fun onRecordsLoaded(list: ArrayList<SearchChannel>) {
        records.clear()
        // Only the first 20 records are shown; the rest are sent out for removal
        if (list.size > 20) {
            // With 25 records, indices 0–19 are copied into records and the loop collects 20–24,
            // posting five removeRecord events.
            records.addAll(list.subList(0, 20))
            val dropped = ArrayList<SearchChannel>()
            for (i in 20..list.size -1){
                dropped.add(list[i])
            }
            for (item in dropped){
                EventBus.getDefault().post(BusEvent(TabEventType.Actions.removeRecord, item))
            }
        } else records.addAll(list)
        // This also clears loading, so the loading state ends only once a result event has
        // arrived.
        updateEmptyState()
    }

    override fun onStart() {
        super.onStart()
        EventBusHelper.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 0 on every resume; the records list is replaced when the result event
        // comes in.
        pager.loadPage(0, false)
    }

    override fun onStop() {
        EventBusHelper.unregister(this)
        super.onStop()
    }

    private fun initEmptyData() {
        emptyDataViewModel = EmptyDataViewModel(activity)
        emptyDataViewModel.setText(ResourceHelper.getString(R.string.no_record_info))
        emptyDataViewModel.setIcon(ResourceHelper.getDrawable(R.drawable.icn_no_record))
    }

    private fun initTitle() {
        viewTitleViewModel = HeaderView(activity)
        viewTitleViewModel.title.value = ResourceHelper.getString(R.string.history)
        viewTitleViewModel.subtitle.value = ResourceHelper.getString(R.string.title_manager)
        viewTitleViewModel.setClickListener(View.OnClickListener {
            managing.set(!managing.get())
            refreshTitle(this)
        })
    }

    private fun initManagerBottom() {
        managerBottomViewModel = ManagerBottomViewModel(activity)
        managerBottomViewModel.setSelectAllListener(FirstActionClickListener)
        // Title and empty state are refreshed here only when not managing; while managing, nothing
        // on the screen is updated by this click.
        managerBottomViewModel.setDeleteListener(View.OnClickListener {
            EventBus.getDefault().post(BusEvent<Any>(TabEventType.Actions.historySecondAction))
            if (!managing.get()) {
                refreshTitle(this)
                updateEmptyState()
            }
        })
    }

    private fun updateTitleText() {
        viewTitleViewModel.subtitle.value = ResourceHelper.getString(if (managing.get()) R.string.title_cancel else R.string.title_manager)
    }

    /**
     * Public, and it touches both flags: the empty flag comes from records, and loading is always
     * cleared.
     */
    fun updateEmptyState() {
        empty.set(records.isEmpty())
        loading.set(false)
    }

    /**
     * Both event types are handled identically; data is cast to ArrayList without a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGetRecord(busEvent: BusEvent<SearchChannel>?) {
        if (busEvent == null) return
        val data: ArrayList<SearchChannel>
        when (busEvent.type) {
            "get_play_history_all" -> {
                data = busEvent.data as ArrayList<SearchChannel>
                onRecordsLoaded(data)
            }
            "get_detail_record_list" -> {
                data = busEvent.data as ArrayList<SearchChannel>
                onRecordsLoaded(data)
            }
        }
    }

    internal object FirstActionClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            EventBus.getDefault().post(BusEvent<Any>(TabEventType.Actions.historyFirstAction))
        }
    }

    companion object {
        private fun refreshTitle(viewModel: PlayHistoryViewModel) {
            viewModel.updateTitleText()
        }
    }

    init {
        initEmptyData()
        initTitle()
        initManagerBottom()
    }
}
