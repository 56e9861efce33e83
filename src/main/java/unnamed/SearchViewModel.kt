/*
 * Holds the search screen's state for SearchBinding and talks to the server and the device
 * database. start registers the keyword watcher and the EventBus subscription, and release undoes
 * both and cancels any request in flight, so the two calls must be paired. Submitting is handed to
 * SearchActivity. Query results and failures come back as flags the binding watches and as
 * EventBus messages that tell the screen which page to show. Suggestions loads the stored history
 * and the hot keywords, and reloads the history whenever SearchRouter reports a change.
 */
package unnamed

import android.app.Activity
import android.databinding.Observable
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableList
import com.quavabex.search.SearchActivity
import com.quavabex.service.response.RspHotSearch
import com.quavabex.service.response.RspSearchResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The search screen: the keyword in the box, the search panel (suggestions: the history kept on
 * the device and the server's hot keywords) or the result panel (searchResults: the server's live
 * channels and videos for a keyword). Clearing the box while results show goes back to the search
 * panel (SearchActivity.showSearchHistoryEvent).
 */
class SearchViewModel(private val activity: Activity) {
    val keyword = ObservableField<String>("")
    /**
     * The search panel shows first; the result panel stays hidden until a search.
     */
    val historyShown = ObservableBoolean(true)
    val resultsShown = ObservableBoolean(false)
    val searchResults = SearchResults()
    val suggestions = Suggestions()

    /**
     * Plain Boolean views of the two flags, for callers that do not work with observables.
     */
    var showHistory: Boolean
        get() = historyShown.get()
        set(value) = historyShown.set(value)

    var showResults: Boolean
        get() = resultsShown.get()
        set(value) = resultsShown.set(value)

    private val keywordWatcher = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Fires on every keyword change. Only a box emptied while results are showing sends
            // the screen back to the history, e.g. deleting the last letter of "n".
            if (keyword.get().isNullOrEmpty() && showResults) {
                post(SearchActivity.showSearchHistoryEvent)
            }
        }
    }

    fun start() {
        // Must be balanced by release; otherwise the watcher and the EventBus subscription outlive
        // the screen.
        keyword.addOnPropertyChangedCallback(keywordWatcher)
        EventBusHelper.register(this)
    }

    fun release() {
        EventBusHelper.unregister(this)
        keyword.removeOnPropertyChangedCallback(keywordWatcher)
        // Disposing drops any late answer, so no callback touches the lists after release.
        searchResults.request?.dispose()
        suggestions.request?.dispose()
    }

    /** The box's search action: the screen submits what was typed. */
    fun submit() = (activity as SearchActivity).submitSearch()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChanged(event: EventMessage<*>) {
        // Every EventMessage on the bus reaches this subscriber, so only the history change is
        // acted on. It runs on the main thread, where the observable lists may be changed.
        if (event.type == SearchRouter.historyChangedEvent) {
            suggestions.loadHistory()
        }
    }

    private fun post(type: String) = EventBus.getDefault().post(EventMessage<Any>(type))

    /**
     * Creates a new service from ApiClient's Retrofit for each request.
     */
    private fun api() = ApiClient.getRetrofit().create(SearchApi::class.java)

    /**
     * A keyword's hits, live channels (content type 4) apart from videos. After a query the screen
     * is told which page to show: the live page when channels were found, else the video page;
     * with no hit, or when the query fails, noResult is set and the screen told so.
     */
    inner class SearchResults {
        val channelResults: ObservableList<RspSearchResult.DataBean> = ObservableArrayList()
        val videoResults: ObservableList<RspSearchResult.DataBean> = ObservableArrayList()
        val loading = ObservableBoolean(false)
        val noResult = ObservableBoolean(false)
        internal var request: Disposable? = null

        fun query(keyword: String) {
            // Cancels the previous query, so a late answer for an older keyword cannot add to the
            // new results.
            request?.dispose()
            clear()
            // Both flags are set before the request, so the overlay shows only the spinner while
            // the request runs.
            noResult.set(false)
            loading.set(true)
            val params = RequestParams()
            params.put(KEY_KEYWORD, keyword)
            request = api().search(params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    loading.set(false)
                    val hits = result.data
                    // loading is already off in every outcome. A nonzero err_code counts as a
                    // failure even when data came with it; an empty or missing list is a plain
                    // no-result.
                    when {
                        result.err_code != 0 -> failed("search $keyword: ${result.err_code} ${result.err_msg}")
                        hits == null || hits.isEmpty() -> {
                            noResult.set(true)
                            post(SearchActivity.nullDataEvent)
                        }
                        else -> {
                            // Example: hits of content types 4, 1 and 2 give one channel and two
                            // videos, and the live page is selected. Any type other than 4 counts
                            // as a video.
                            channelResults.addAll(hits.filter { it.content_type == LIVE })
                            videoResults.addAll(hits.filter { it.content_type != LIVE })
                            post(if (channelResults.isEmpty()) SearchActivity.selectVodPageEvent
                                 else SearchActivity.selectLivePageEvent)
                        }
                    }
                }, { error ->
                    loading.set(false)
                    // Network and parsing errors end the same way as a server error code, and are
                    // logged with the keyword.
                    failed("search $keyword: $error")
                })
        }

        private fun failed(message: String) {
            Logger.d(TAG, message)
            // noResult is set after loading was cleared, so the overlay shows the no-result text.
            noResult.set(true)
            post(SearchActivity.noResultErrorEvent)
        }

        fun clear() {
            channelResults.clear()
            videoResults.clear()
        }
    }

    /** The past keywords, newest first, and the server's hot keywords. */
    inner class Suggestions {
        val historyKeywords: ObservableList<String> = ObservableArrayList()
        val hotKeywords: ObservableList<RspHotSearch.DataBean> = ObservableArrayList()
        internal var request: Disposable? = null

        fun load() {
            loadHistory()
            // History loads at once from the database; the hot keywords follow when the server
            // answers.
            request = api().getHotKeywords(RequestParams().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hotKeywords.clear()
                    // A missing list clears the hot keywords. On an error the failure is only
                    // logged and the previous hot keywords stay.
                    hotKeywords.addAll(result.data ?: emptyList())
                }, { error ->
                    Logger.d(TAG, "hot keywords: $error")
                })
        }

        fun loadHistory() {
            // Cleared first, so a reload replaces the list instead of adding to it; HISTORY_SIZE
            // (10) is passed to the database query.
            historyKeywords.clear()
            historyKeywords.addAll(DbBizService.searchKeywords(HISTORY_SIZE))
        }
    }

    companion object {
        private const val TAG = "SearchViewModel"
        private const val KEY_KEYWORD = "keyword"
        private const val LIVE = 4
        private const val HISTORY_SIZE = 10
    }
}
