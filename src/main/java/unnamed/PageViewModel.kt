/*
 * Drives a paged channel list through EventBus round trips. load() hands the saved arguments to
 * MenuDetailLoader, and loadMore() asks FeedRepository for the next page. Replies come back to
 * onEvent() and are matched by this object's hashCode(), which is sent as the event code. pageList
 * accumulates every row, while rows holds only the latest feed page.
 */
package unnamed

import android.databinding.ObservableArrayList

import android.databinding.ObservableBoolean
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PageViewModel {
    companion object {
        private val TAG = "PageViewModel"
    }

    private var savedState: Bundle? = null

    val pageList=LiveText<ArrayList<ChannelRow>>()

    val loading = ObservableBoolean(false)
    val isEmpty = ObservableBoolean(true)
    val loaded = ObservableBoolean(false)

    private val requester = FeedRepository()
    private val pageLoader = MenuDetailLoader()

    val loadingMore = ObservableBoolean(false)
    val networkError = ObservableBoolean(false)
    private var isLoadingPage = false

    val rows = ObservableArrayList<ChannelRow>()

    val hasNextPage = ObservableBoolean(false)

    fun register() {
        EventBusHelper.register(this)
    }

    fun unregister() {
        EventBusHelper.unregister(this)
    }

    fun setArguments(arguments: Bundle?) {
        savedState = arguments
        load()

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(event: BusEvent<ChannelRow>) {

        // Drops replies meant for another instance.
        if (this.hashCode() != event.code) {
            return
        }

        val action = event.action
        when (action) {
            PageDataLoader.getBasicDataEvent() -> {
                pageList.value = event.dataList as ArrayList<ChannelRow>
                updateHasNextPage()
            }
            PageDataLoader.getNoBasicDataEvent() -> Logger.d(TAG, "no basic data")
            // Both feed outcomes end the request, which reopens the isLoadingPage guard in
            // requestPage. A null or empty list leaves rows and pageList as they are. If pageList
            // was never set, the append does nothing.
            FeedRepository.companion.getNoFeedDataEvent(), FeedRepository.companion.getFeedResponseEvent() -> {
                isLoadingPage = false
                loadingMore.set(false)
                if (!AppUtils.isCollectionEmpty(event.dataList)) {
                    rows.clear()
                    rows.addAll(event.dataList!!)
                    pageList.value?.addAll(event.dataList!!)
                }
            }
        }

        // Every event from this instance ends the loading state, including those with unlisted
        // actions. isEmpty is then recomputed from the accumulated pageList.
        loaded.set(true)
        loading.set(false)

        isEmpty.set(AppUtils.isCollectionEmpty(pageList.value))
    }


    /**
     * Paging continues only while the last row reports a positive nextPage(). For example,
     * nextPage 2 sets hasNextPage, and 0 clears it. setHasMore(true) re-arms the isHasMore check
     * in loadMore for each basic load.
     */
    private fun updateHasNextPage() {
        requester.setHasMore(true)
        if (AppUtils.isCollectionEmpty(pageList.value)){
            hasNextPage.set(false)
            return
        }
        if (pageList.value!!.get(pageList.value?.size?.minus(1) ?: 0).nextPage() > 0) {
            hasNextPage.set(true)
            loaded.set(true)
        } else {
            hasNextPage.set(false)
        }
    }


    fun load() {

        loaded.set(false)

        val bundle = savedState
        // Without arguments it posts the no-basic-data event to itself, so onEvent still clears
        // the loading flags.
        if (bundle == null) {
            EventBus.getDefault().post(BusEvent<ChannelRow>(PageDataLoader.getNoBasicDataEvent(), this.hashCode()))
            return
        }

        isEmpty.set(false)
        loading.set(true)
        pageLoader.load(this.hashCode(),bundle)
    }


    fun loadMore() {
        if (AppUtils.isCollectionEmpty(pageList.value))
            return

        val row =  pageList.value?.size?.minus(1)?.let { pageList.value?.get(it) }

        // An exhausted last row posts the no-feed event to itself, so onEvent clears loadingMore.
        if (AppUtils.isCollectionEmpty(row?.items()) || (row?.nextPage() ?: 0) <= 0) {
            EventBus.getDefault().post(BusEvent<ChannelRow>(FeedRepository.companion.getNoFeedDataEvent(), this.hashCode()))
            return
        }

        if (!requester.isHasMore()) {
            networkError.set(true)
            isLoadingPage = false
            return
        }

        if (row != null) {
            requestPage(row)
        }
    }

    private fun requestPage(row: ChannelRow) {
        if (isLoadingPage)
            return

        loadingMore.set(true)
        isLoadingPage = true

        var id = 0

        // items() is non-empty here because loadMore checks it; the next page follows the row's
        // last item (a two-card row's second). Item types other than the two below send id 0.
        val lastItem = row.items().last()
        when (lastItem) {
            is SearchVideo -> id = lastItem.getFeedId()
            is FeedItem -> id = lastItem.getId()
        }

        // Tagged with this hashCode so the reply returns to onEvent.
        requester.requestFeed(this.hashCode(), row.nextPage(), id,9, row.sourceKey())
    }
}
