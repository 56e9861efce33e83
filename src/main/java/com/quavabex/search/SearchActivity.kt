/*
 * Runs a search screen where a keyword travels over the event bus. submitSearch posts a search
 * event; the handler stores the keyword in history and reposts it as a show-results event, which
 * rebuilds the result tabs and starts the query on the view model. Channel results are mapped and
 * posted back for current guide data, which fills the live tab and refreshes it once the guide
 * update completes. Video results go straight to the video tab, and history and hot keywords feed
 * their own lists. Every search replaces the pages and adapters, so callbacks reach them through
 * fields.
 */
package com.quavabex.search

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quavabex.base.activity.StatusActivity
import com.quavabex.service.response.RspHotSearch
import com.quavabex.service.response.RspSearchResult
import com.umeng.analytics.MobclickAgent

import hjkdtv.moblie.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Analytics
import unnamed.ContentMapper
import android.databinding.DataBindingUtil
import unnamed.DeleteHistoryBinding
import unnamed.DeleteHistoryViewModel
import unnamed.EpgUpdater
import unnamed.EventBusHelper
import unnamed.EventMessage
import unnamed.HotAdapter
import unnamed.ListUpdateCallback
import android.databinding.ObservableList
import unnamed.SearchBinding
import unnamed.SearchHistoryAdapter
import unnamed.SearchRouter
import unnamed.SearchTabPageBinding
import unnamed.SearchViewModel
import unnamed.TabPageViewModel
import unnamed.VideoAdapter
import unnamed.BaseFeed as VideoItem
import unnamed.VideoPlayer

/**
 * Registered on the event bus from onCreate to onDestroy; its parts mostly talk through
 * onEventReceiveViewEvent rather than calling each other directly.
 */
class SearchActivity: StatusActivity() {
    //---------------------- Object Model ----------------------

    private lateinit var binding:           SearchBinding
    /**
     * Holds the suggestion lists (history, hot) and the search result lists that the callbacks
     * below observe; started in onCreate and released in onDestroy.
     */
    private lateinit var viewModel:         SearchViewModel

    private lateinit var searchInput:       EditText
    /**
     * Taken from the input box's context and used only to hide the keyboard after a new keyword is
     * submitted.
     */
    private lateinit var inputMethodManager: InputMethodManager

    /**
     * Null at start, so the first non-empty submit always counts as new; submitting the same text
     * again does nothing.
     */
    private var lastKeyword: String?        = null

    //----------------------- Panels -----------------------

    private var historyDeleteDialog:        Dialog? = null
    /**
     * Fed the whole history list each time items are inserted into historyKeywords.
     */
    private lateinit var historyAdapter:    SearchHistoryAdapter

    /**
     * Fed the whole hot list each time items are inserted into hotKeywords.
     */
    private lateinit var hotAdapter:        HotAdapter

    //---------------------- Views ----------------------

    private lateinit var tabsView:          TabLayout
    private lateinit var viewPager:         ViewPager

    /**
     * Assigned in initResultViews, so it can only be touched after the first search has shown
     * results.
     */
    private lateinit var progressBar:       ProgressBar
    private var noResultText:               TextView?   = null
    private var overlayLayout:              RelativeLayout? = null
    /**
     * Adapter of the live tab (page 0); a new one is made on every search and filled by
     * requestCurrentEpgEvent.
     */
    private var resultAdapter:              VideoAdapter? = null

    /**
     * Adapter of the video tab (page 1); a new one is made on every search and filled when video
     * results are inserted.
     */
    private var videoAdapter:               VideoAdapter?   = null
    /**
     * Result pages in tab order, live at tabLiveIndex and video at tabVideoIndex; TabPagerAdapter
     * reads this list directly, so its size is the page count.
     */
    private val pages:                      ArrayList<SearchTabPageBinding> = ArrayList()

    //---------------------- Lifecycle ----------------------

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with the unregister at the start of onDestroy.
        EventBusHelper.register(this)

        binding     = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_search,
            null, false)
        viewModel   = SearchViewModel(this)
        // Started before it is bound so the layout sees its initial state.
        viewModel.start()

        binding.viewModel   = viewModel
        setContentView(binding.root)
        // These read binding and viewModel, so they must run after both are set.
        initInputViews()
        initSearchPanels()
        initResultLists()
    }

    override fun onDestroy() {
        // Unregistering before release keeps event handlers from reaching a released view model.
        EventBusHelper.unregister(this)
        // A dialog still showing when the activity goes away would leak its window, so it is
        // closed here.
        historyDeleteDialog?.dismiss()
        viewModel.release()
        super.onDestroy()
    }

    //---------------------- Input Views ----------------------

    private fun initInputViews() {
        searchInput         = binding.inputBox
        val service         = searchInput.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        inputMethodManager  = service as InputMethodManager
    }

    /**
     * Three outcomes: empty text closes the screen, new text starts a search, and text equal to
     * lastKeyword is ignored. For example, submitting "abc" twice posts only one search event and
     * one analytics event.
     */
    fun submitSearch() {
        val keyword = searchInput.text.toString()
        when {
            keyword.isEmpty() -> {
                MobclickAgent.onEvent(this, "con_cancel_search")
                finish()
            }
            keyword != lastKeyword -> {
                lastKeyword = keyword
                if (keyword.isNotEmpty()) {
                    EventBus.getDefault().post(EventMessage(SearchActivity.searchEvent, keyword))
                    val extra = HashMap<String, String>()
                    extra["keyword"] = keyword
                    Analytics.onEvent(this, "con_searchkeyword", extra)
                }
                // Only a new keyword hides the keyboard; the ignored repeat leaves it as it is.
                inputMethodManager.hideSoftInputFromWindow(searchInput.windowToken, 0)
            }
            else -> {}
        }
    }

    //---------------------- Search Panel ----------------------

    private fun initSearchPanels() {
        initHistoryAndHotViews()
        // The hot list is filled later, when the load inserts items into hotKeywords.
        loadHotKeywords()
    }

    private fun showSearchResults(keyword: String) {
        // The pages and adapters are rebuilt before the query so results land in this search's
        // adapters, not the previous ones.
        initResultViews()
        queryKeyword(keyword)
    }

    private fun queryKeyword(keyword: String) {
        viewModel.searchResults.query(keyword)
    }

    /**
     * The result lists outlive the pages that initResultViews builds for every search, so their
     * callbacks are added once; they reach the newest adapters through the fields.
     */
    private fun initResultLists() {
        // Inserted channels are mapped and reposted as requestCurrentEpgEvent, so the live tab is
        // filled by the event handler, not here.
        viewModel.searchResults.channelResults.addOnListChangedCallback(SearchResultCallback())

        // Inserted videos are mapped and handed to whichever video adapter the last
        // initResultViews made; while none exists, the call is skipped.
        viewModel.searchResults.videoResults.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>>() {
            override fun onChanged(sender: ObservableList<RspSearchResult.DataBean>) {
            }

            override fun onItemRangeRemoved(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {
            }

            override fun onItemRangeMoved(sender: ObservableList<RspSearchResult.DataBean>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            }

            override fun onItemRangeInserted(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {
                videoAdapter?.setData(ContentMapper.toSearchVideos(sender))
            }

            override fun onItemRangeChanged(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {
            }
        })
    }

    private fun initResultViews() {
        // With no result panel the method stops here and leaves the fields of any earlier search
        // in place; the query still runs afterwards.
        val resultPanel = binding.resultPanel ?: return

        tabsView                    = resultPanel.tabsView
        tabsView.addTab(tabsView.newTab().setText(R.string.live))
        tabsView.addTab(tabsView.newTab().setText(R.string.video))

        // The old pages are dropped so the two added below sit at indexes 0 and 1 again.
        pages.clear()

        val inflater                = LayoutInflater.from(this)

        // Added first, so it is page 0, matching tabLiveIndex and the first entry of tabTitles.
        val livePage    = DataBindingUtil.inflate<SearchTabPageBinding>(inflater, R.layout.search_result_tab_page,
            null, false)
        val liveVm = TabPageViewModel()
        livePage.viewModel = liveVm
        val liveList        = livePage.list
        resultAdapter       = VideoAdapter(this)
        liveList.layoutManager = LinearLayoutManager(this)
        liveList.adapter    = resultAdapter
        liveVm.setEmptyText(getString(R.string.no_related_channels))
        pages.add(livePage)

        // Added second, so it is page 1, matching tabVideoIndex and the second tab title.
        val videoPage   = DataBindingUtil.inflate<SearchTabPageBinding>(inflater, R.layout.search_result_tab_page,
            null, false)
        val videoVm = TabPageViewModel()
        videoPage.viewModel = videoVm
        val videoList       = videoPage.list
        videoAdapter        = VideoAdapter(this)
        videoList.layoutManager = LinearLayoutManager(this)
        videoList.adapter   = videoAdapter
        videoVm.setEmptyText(getString(R.string.no_related_videos))
        pages.add(videoPage)

        viewPager                   = resultPanel.viewPager
        val pagerAdapter            = TabPagerAdapter()

        // The new adapter reads the refilled pages list, so the pager shows this search's pages.
        viewPager.adapter           = pagerAdapter
        // Each search sets the pager up again: the listeners of the last one go first.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(PageChangeListener())
        // setupWithViewPager fills the tabs from the adapter's page titles and keeps tab and page
        // selection in step.
        tabsView.setupWithViewPager(viewPager)

        progressBar                 = resultPanel.progressBar
        // Both bars get the same progress drawable; no theme is passed.
        progressBar.indeterminateDrawable    = resources.getDrawable(R.drawable.progress, null)

        val zyProgress              = resultPanel.zyPro
        zyProgress.indeterminateDrawable    = resources.getDrawable(R.drawable.progress, null)

        noResultText                = resultPanel.noResultText
        overlayLayout               = resultPanel.overlayLayout
        // Touches on the overlay are consumed, so views under it get none while it is shown.
        overlayLayout?.setOnTouchListener(TouchBlocker)

        Analytics.onEvent(this, "con_channelsearchlist", null)

        val zyButton                = resultPanel.zyButton
        // Shows the progress bar before posting, so the bar is visible while the DATA_CHANNEL
        // request runs.
        zyButton.setOnClickListener {
            progressBar.visibility  = View.VISIBLE
            // Like submitSearch, this posts the text as typed.
            EventBus.getDefault().post(EventMessage(dataChannelKey, searchInput.text.toString()))
        }
    }

    /**
     * Runs on the main thread, so it may touch views; priority 1 puts it ahead of default-priority
     * subscribers on this key.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventReceiveViewEvent(event: EventMessage<*>) {
        when (event.key) {
            showSearchResultEvent -> {
                // The search and show-result events post a String here; any other value type would
                // throw ClassCastException.
                val keyword = event.value as String
                // Switching these flags hides the history panel and shows the result panel.
                viewModel.showHistory       = false
                viewModel.showResults       = true
                viewModel.keyword.set(keyword)
                showSearchResults(keyword)
            }
            showSearchHistoryEvent -> {
                viewModel.showHistory       = true
                viewModel.showResults       = false
            }
            // Reposting instead of calling showSearchResults directly lets other subscribers of
            // showSearchResultEvent react too; the keyword is also kept in history.
            SearchActivity.searchEvent -> {
                val keyword = event.value as String
                EventBus.getDefault().post(EventMessage(showSearchResultEvent, keyword))
                SearchRouter.instance.history.add(keyword)
            }
            dismissDialogEvent -> {
                historyDeleteDialog?.dismiss()
            }
            hotSearchItemClickedEvent -> {
                val item = event.value as RspHotSearch.DataBean
                // Starts playback of the hot item by its content id and type, with a fixed source
                // label and 0 as the last argument.
                VideoPlayer.play(this, item.content_id, item.content_type, "热门搜索_频道", 0)
            }
            selectLivePageEvent -> {
                // Needs viewPager and pages from an earlier initResultViews; before any search,
                // viewPager is uninitialized and this throws.
                viewPager.currentItem = tabLiveIndex
                val videoList = viewModel.searchResults.videoResults
                // The other page's empty view follows its own result list, so switching tabs keeps
                // both empty states current.
                pages[tabVideoIndex].viewModel?.setEmpty(videoList.isEmpty())
            }
            selectVodPageEvent -> {
                viewPager.currentItem = tabVideoIndex
                pages[tabLiveIndex].viewModel?.setEmpty(viewModel.searchResults.channelResults.isEmpty())
            }
            channelInfoToPlayEvent, channelInfoToPayEvent -> {
            }
            updateEpgResponseEvent -> {
                // Sent by PlaylistCallback once the guide update is done; redraws the live list
                // that already holds those items.
                resultAdapter?.notifyDataSetChanged()
            }
            nullDataEvent -> {
                // binding.viewModel is the same view model as the field, so this clears the lists
                // the callbacks observe.
                binding.viewModel?.searchResults?.clear()
            }
            noResultErrorEvent -> {
                binding.viewModel?.searchResults?.clear()
            }
            noResultSuccessEvent -> {

            }
            requestCurrentEpgEvent -> {
                val list = event.list
                // The list from SearchResultCallback is shown at once, then passed on for a guide
                // update that ends in updateEpgResponseEvent.
                resultAdapter?.setData(list as ArrayList<VideoItem>)
                playVideoList(list as ArrayList<VideoItem>)
            }
            historyItemLongClickEvent -> {
                // A new dialog is built on every long click and replaces the reference, so the
                // one shown before is dismissed first.
                historyDeleteDialog?.dismiss()
                // Each dialog gets its own binding and view model, so the keyword set below
                // belongs only to this dialog.
                historyDeleteDialog  = Dialog(this, R.style.dialog)
                val binding = DataBindingUtil.inflate<DeleteHistoryBinding>(LayoutInflater.from(this),
                    R.layout.dialog_delete_search_history, null, false)
                val viewModel       = DeleteHistoryViewModel()
                binding.viewModel   = viewModel

                historyDeleteDialog?.setContentView(binding.root)
                // The long-clicked history keyword goes to the dialog's view model, which handles
                // deleting it.
                viewModel.setKeyword(event.value as String)
                historyDeleteDialog?.show()
            }
            else -> {

            }
        }
    }

    private fun playVideoList(list: ArrayList<VideoItem>) {
        // EpgUpdater updates the items of list; PlaylistCallback posts the same list when it
        // finishes.
        EpgUpdater.updateEpgs(list, PlaylistCallback(list))
    }

    private fun loadHotKeywords() {
        viewModel.suggestions.load()
    }

    private fun initHistoryAndHotViews() {
        val context                 = this
        historyAdapter              = SearchHistoryAdapter(context)
        // If the search panel is absent the adapter is still made but attached to no list.
        val historyList             = binding.searchPanel?.historyList
        val layoutManager           = FlexboxLayoutManager(context)
        // Row direction with start justification lays history keywords out left to right, wrapping
        // onto new lines.
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent    = JustifyContent.FLEX_START
        historyList?.layoutManager  = layoutManager
        historyList?.adapter        = historyAdapter

        // Only insertions are forwarded, as a full replacement with the whole sender list; changes
        // and removals reach the adapter only through a later insertion.
        viewModel.suggestions.historyKeywords.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<String>>() {
            override fun onChanged(sender: ObservableList<String>) {

            }

            override fun onItemRangeChanged(sender: ObservableList<String>, positionStart: Int, itemCount: Int) {
            }

            override fun onItemRangeInserted(sender: ObservableList<String>, positionStart: Int, itemCount: Int) {
                historyAdapter.setData(sender)
            }

            override fun onItemRangeMoved(sender: ObservableList<String>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            }

            override fun onItemRangeRemoved(sender: ObservableList<String>, positionStart: Int, itemCount: Int) {

            }
        })

        hotAdapter                  = HotAdapter(context)
        val hotList                 = binding.searchPanel?.hotList
        // Hot keywords are shown two per row.
        hotList?.layoutManager      = GridLayoutManager(context, 2)
        hotList?.adapter            = hotAdapter

        // Like history, hot items reach the adapter only when inserted, and the whole list is
        // passed each time.
        viewModel.suggestions.hotKeywords.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<RspHotSearch.DataBean>>() {
            override fun onChanged(sender: ObservableList<RspHotSearch.DataBean>) {

            }

            override fun onItemRangeChanged(sender: ObservableList<RspHotSearch.DataBean>, positionStart: Int, itemCount: Int) {
            }

            override fun onItemRangeInserted(sender: ObservableList<RspHotSearch.DataBean>, positionStart: Int, itemCount: Int) {
                hotAdapter.setData(sender)
            }

            override fun onItemRangeMoved(sender: ObservableList<RspHotSearch.DataBean>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            }

            override fun onItemRangeRemoved(sender: ObservableList<RspHotSearch.DataBean>, positionStart: Int, itemCount: Int) {

            }
        })
    }

    //---------------------- TabLayout and ViewPager ----------------------

    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    //---------------------- Adapter ----------------------

    inner class TabPagerAdapter:  PagerAdapter() {

        /**
         * Same order as the pages list, so getPageTitle(0) is the live title and getPageTitle(1)
         * the video title.
         */
        private val tabTitles = arrayOf(
            resources.getString(R.string.live),
            resources.getString(R.string.video))

        override fun getCount(): Int {
            // Always equal to the number of pages built by the last initResultViews: 0 before any
            // search, 2 after.
            return pages.size
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // instantiateItem returns the page's root view as its key, so identity of view and key
            // is the whole test.
            return view === any
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // Removes the page's root, the same view instantiateItem returned for this position.
            container.removeView(pages[position].root)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val viewBinding     = pages[position]
            val view            = viewBinding.root
            // A page whose view is still attached is not added again, since a view can have only
            // one parent.
            if (view.parent == null) {
                container.addView(view)
            }
            return view
        }
    }

    //---------------------- Touch Blocker ----------------------

    // consumes every touch so it does not reach the views below
    private object TouchBlocker: View.OnTouchListener {
        /**
         * Returning true marks every event as handled, whatever its action.
         */
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    //--------------------- Observable List ----------------------

    class SearchResultCallback : ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>>() {
        override fun onChanged(sender: ObservableList<RspSearchResult.DataBean>) {

        }

        override fun onItemRangeRemoved(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {

        }

        override fun onItemRangeMoved(sender: ObservableList<RspSearchResult.DataBean>, fromPosition: Int, toPosition: Int, itemCount: Int) {

        }

        override fun onItemRangeInserted(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {
            // The mapped channels are not shown here; the activity's handler receives them under
            // requestCurrentEpgEvent.
            val list    = ContentMapper.toSearchChannels(sender)
            EventBus.getDefault().post(EventMessage(requestCurrentEpgEvent, list))
        }

        override fun onItemRangeChanged(sender: ObservableList<RspSearchResult.DataBean>, positionStart: Int, itemCount: Int) {
        }
    }

    /**
     * Keeps the list given to EpgUpdater so it can send that same list back when the update
     * completes.
     */
    class PlaylistCallback(val list: ArrayList<VideoItem>): ListUpdateCallback {

        override fun onComplete() {
            EventBus.getDefault().post(EventMessage(updateEpgResponseEvent, list))
        }
    }

    //-------------------- Event Keys --------------------

    companion object {
        /**
         * Event keys are compared by value in onEventReceiveViewEvent's when, so a poster must use
         * these exact strings.
         */
        val showSearchHistoryEvent                      = "show_search_history"
        val showSearchResultEvent                       = "show_search_result"
        val searchEvent                                 = "on_search"
        private const val searchResultResponseEvent     = "on_search_result_response"
        val selectLivePageEvent                         = "select_result_live_page"
        val selectVodPageEvent                          = "select_result_vod_page"

        val channelInfoToPayEvent                       = "get_channel_info_to_pay"
        val channelInfoToPlayEvent                      = "get_channel_info_to_play"

        private const val zyInfoModelEvent              = "get_zy_info_model"

        private const val interceptPlayEvent            = "intent_to_play"
        private const val clickZyEvent                  = "on_click_zy"
        val updateEpgResponseEvent                      = "on_update_epg_response"
        val nullDataEvent                               = "searchresult_null_data"
        val noResultErrorEvent                          = "search_no_result_error"
        val noResultSuccessEvent                        = "search_no_result_success"

        val requestCurrentEpgEvent                      = "on_request_current_epg"

        val historyItemLongClickEvent                   = "history_list_item_long_click"

        private val dataChannelKey                      = "DATA_CHANNEL"

        /**
         * Position of the live page in pages and of its title in tabTitles; the video page is one
         * after it.
         */
        private val tabLiveIndex                        = 0

        private val tabVideoIndex                       = 1

        val dismissDialogEvent                          = "dialog_dismiss"

        val hotSearchItemClickedEvent                   = "on_hot_search_item_clicked"
    }
}
