/*
 * Drives a filterable, paged three-column grid of videos with a category row, a sort row and one
 * tag row per property above it. Control runs over EventBus: bindPages asks the requester for a
 * category's tags, and bindFilterTags builds the rows and calls loadVideos. handleVideoResponse
 * then sets or appends videos and decides whether another page exists. Tag clicks, sort changes
 * and category switches clear the grid and request again from offset zero, while loading and
 * staleResponses drop answers meant for a cleared list. Call setViewModel before bindPages;
 * unregisterBus ends event delivery.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.quavabex.customview.SwipeToLoadMoreView
import com.quavabex.customview.swipetoload.OnLoadMoreListener
import com.quavabex.customview.swipetoload.SwipeToLoadLayout
import com.quavabex.service.response.RspConfig
import com.quavabex.service.response.RspFilterTag
import com.quavabex.service.response.RspFilterVideo
import hjkdtv.moblie.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself on the event bus while being built and stays subscribed until unregisterBus; as
 * OnLoadMoreListener it receives onLoadMore from the swipe layout.
 */
class VideoFilterView(mRootView: View) : OnLoadMoreListener {

    companion object {
        private const val TAG = "VideoFilterView"
        /**
         * Count asked for per request; the offset sent with it is the number of videos already in
         * the adapter, not a page index.
         */
        private const val PAGE_SIZE = 20
        /**
         * Sort field names for requestVideos; at most one is sent, picked from the two sort flags.
         */
        private const val KEY_RELEASED_AT = "released_at"
        private const val KEY_SCORE = "score"
    }

    private val rootView: View = mRootView
    private val context: Context = mRootView.context
    /**
     * Holds the sort row first, then one row per property that has tags.
     */
    private lateinit var filterTagsContainer: LinearLayout
    private lateinit var holdTagsContainer: LinearLayout
    /**
     * Adapters of the property rows only, in row order; loadVideos reads their selections, and the
     * sort row's adapter is never added here.
     */
    private val filterTagAdapters = ArrayList<FilterTagAdapter>()
    // When true, no further page is requested on load more
    private var canLoadMore = true
    private val KEY_CATEGORY_ID: String = "category_id"

    /**
     * Stays null until setViewModel; every request through it is skipped while null.
     */
    private var viewModel : VideoFilterRequester? = null
    /**
     * Overwritten by addHoldTagsView with the first page's category and by category selection
     * events.
     */
    private var categoryId = 0
    private var loading = false
    // Answers still owed to requests of a list cleared while they were out; they are dropped.
    private var staleResponses = 0
    private lateinit var videoView : RecyclerView
    private lateinit var filteredVideoAdapter: FilteredVideoAdapter
    private lateinit var swipeToLoadLayout: SwipeToLoadLayout
    private lateinit var loadMoreView: SwipeToLoadMoreView
    /**
     * Compared against each tag id written as text, so it must hold the id's decimal form.
     */
    private var selectedTag : String? = null

    /**
     * The two sort flags are kept exclusive by sortByLatest and sortByScore; both false means no
     * sort.
     */
    private var sortByScore : Boolean = false
    private var sortByLatest : Boolean = false

    init {
        initViews()
    }

    private fun initViews() {
        EventBusHelper.register(this)

        filterTagsContainer = rootView.findViewById(R.id.filter_tags_container) as LinearLayout
        holdTagsContainer = rootView.findViewById(R.id.hold_tags_container) as LinearLayout
        videoView = rootView.findViewById(R.id.swipe_target) as RecyclerView
        // Three videos per row.
        val layoutManager = GridLayoutManager(context, 3)
        videoView.layoutManager = layoutManager

        filteredVideoAdapter = FilteredVideoAdapter(context)
        videoView.adapter = filteredVideoAdapter

        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout
        swipeToLoadLayout.setOnLoadMoreListener(this)
        loadMoreView = rootView.findViewById(R.id.swipe_load_more_footer) as SwipeToLoadMoreView

        videoView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Returns unless the scroll has just stopped and the list can no longer move down,
                // meaning the user rests at the bottom; only then is the layout put into its
                // load-more state.
                if (!(newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1))) {
                    return
                }
                swipeToLoadLayout.setLoadingMore(true)
            }
        })
    }

    fun setViewModel(videoFilterViewModel: VideoFilterRequester) {
        viewModel = videoFilterViewModel
    }

    fun setCategoryId(newCategoryId : Int) {
        categoryId = newCategoryId
    }

    fun setRecommendType(recommendType: Int) {
        Logger.log(TAG, "[setRecommendType] type=>$recommendType")
        filteredVideoAdapter.setRecommendType(recommendType)
    }

    fun setDefaultSelectTag(defaultSelectTag: String) {
        selectedTag = defaultSelectTag
    }

    /**
     * addHoldTagsView also sets categoryId from the first page, so the tag request below targets
     * that category.
     */
    fun bindPages(pages: MutableList<RspConfig.DataBean.PagesBean>) {
        holdTagsContainer.removeAllViews()
        addHoldTagsView(pages)
        // Asks for the tags of the first category, the one drawn as selected.
        viewModel?.requestTags(categoryId)
    }

    /**
     * Runs when tags arrive; rebuilds every filter row and starts the first video request for the
     * current category.
     */
    private fun bindFilterTags(tag: RspFilterTag?) {
        val tags = tag?.data?.properties
        // Set before the check, so the footer allows more even when the answer holds no
        // properties.
        loadMoreView.setHasMore(true)
        if (tags != null && tags.isNotEmpty()) {
            // Rows are cleared only when new properties exist; a null or empty answer leaves the
            // old rows in place.
            filterTagAdapters.clear()
            filterTagsContainer.removeAllViews()
            // The sort row goes first and is not tracked in filterTagAdapters, so its choice never
            // joins the tag ids.
            addSortTagView()

            val tagSize = tags.size
            var tagsFound = false
            for (i in 0 until tagSize) {
                val data = tags[i].tags
                // Properties whose tag list is null or empty get no row.
                if (data != null && data.isNotEmpty()) {
                    tagsFound = true
                    val tagAdapter = FilterTagAdapter(context)
                    val recyclerView =
                        LayoutInflater.from(context).inflate(R.layout.item_filter_tags, filterTagsContainer, false) as RecyclerView
                    val animator = recyclerView.itemAnimator as SimpleItemAnimator
                    animator.supportsChangeAnimations = false
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    recyclerView.layoutManager = linearLayoutManager

                    tagAdapter.setTags(data)
                    filterTagAdapters.add(tagAdapter)
                    recyclerView.adapter = tagAdapter
                    filterTagsContainer.addView(recyclerView)

                    if (!TextUtils.isEmpty(selectedTag)) {
                        val itemSize = data.size
                        for (j in 0 until itemSize) {
                            val filterTag = data[j]
                            // Example: selectedTag "12" selects the first tag with id 12 in each
                            // row that has one; rows without a match keep the adapter's default
                            // selection.
                            if (selectedTag == "${filterTag.id}") {
                                tagAdapter.setSelectedPosition(j)
                                break
                            }
                        }
                    }
                }
            }

            // Videos are requested only if at least one property row was built.
            if (tagsFound) {
                loadVideos()
            }
        }
    }

    /**
     * Builds the single category row: each page's url is decoded and parsed, and its category_id
     * query value becomes the tag's category, so a query with category_id=5 gives category 5.
     */
    private fun addHoldTagsView(pages: MutableList<RspConfig.DataBean.PagesBean>) {
        val tagAdapter = FilterTagAdapter(context)
        val recyclerView =
            LayoutInflater.from(context).inflate(R.layout.item_filter_tags, holdTagsContainer, false) as RecyclerView
        val animator = recyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val tagBeans = ArrayList<RspFilterTag.TagBean>()
        for (pagesBean in pages) {
            val tagBean = RspFilterTag.TagBean()
            tagBean.name = pagesBean.name
            val url = pagesBean.url
            val uri = Uri.parse(Uri.decode(url))
            tagBean.category = Integer.valueOf(uri.getQueryParameter(KEY_CATEGORY_ID))
            tagBeans.add(tagBean)
        }

        tagAdapter.setTags(tagBeans)
        // The first page's category becomes the current one, matching the tag request in
        // bindPages.
        categoryId = tagBeans[0].category
        recyclerView.adapter = tagAdapter
        holdTagsContainer.addView(recyclerView)
    }

    /**
     * Builds the fixed sort row of three entries with function values 3, 1 and 2: the header
     * first, then the two sort choices.
     */
    private fun addSortTagView() {
        val tagAdapter = FilterTagAdapter(context)
        val recyclerView =
            LayoutInflater.from(context).inflate(R.layout.item_filter_tags, filterTagsContainer, false) as RecyclerView
        val animator = recyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager

        val tagBeans = ArrayList<RspFilterTag.TagBean>()
        val sortHeader = RspFilterTag.TagBean()
        sortHeader.name = "排序"
        sortHeader.function = 3

        val sortByNew = RspFilterTag.TagBean()
        sortByNew.name = "最新"
        sortByNew.function = 1

        val sortByPoint = RspFilterTag.TagBean()
        sortByPoint.name = "评分"
        sortByPoint.function = 2

        tagBeans.add(sortHeader)
        tagBeans.add(sortByNew)
        tagBeans.add(sortByPoint)

        tagAdapter.setTags(tagBeans)
        recyclerView.adapter = tagAdapter
        filterTagsContainer.addView(recyclerView)
    }

    /**
     * Takes one page answer: drops it if stale, otherwise sets or appends its videos and works out
     * from the total whether more pages exist.
     */
    private fun handleVideoResponse(video: RspFilterVideo) {
        // Each stale answer consumes one count, so answers to requests made before a clear never
        // reach the new list.
        if (staleResponses > 0) {
            staleResponses--
            return
        }
        val videos = video.data
        if (videos != null && videos.isEmpty().not())  {
            Logger.log(TAG, "[onVideoResponse]")
            swipeToLoadLayout.setVisibility(View.VISIBLE)
            // An empty adapter means the list was just cleared, so the page replaces it; otherwise
            // the page is appended.
            if (filteredVideoAdapter.itemCount == 0) {
                filteredVideoAdapter.setVideos(convertVideos(video))
            } else {
                filteredVideoAdapter.addVideos(convertVideos(video))
            }
            val offset = filteredVideoAdapter.itemCount
            val total = video.total
            Logger.log(TAG, "mOffset=>$offset,total=>$total")
            // True means the end is reached: 40 shown of total 45 gives false and onLoadMore asks
            // for offset 40; 45 of 45 gives true and shows no more.
            canLoadMore = offset >= total
            finishLoading()
        } else {
            // With no videos, an empty grid is hidden with a toast, while a grid that already has
            // videos keeps them.
            if (filteredVideoAdapter.itemCount == 0) {
                showNoVideos("onResponse")
            } else {
                finishLoading()
            }
        }
    }

    /**
     * Ends the footer's load-more state and lets tag clicks reload again.
     */
    private fun finishLoading() {
        swipeToLoadLayout.setLoadingMore(false)
        loading = false
    }

    /**
     * Hides the whole grid; the toast shows only for the source "onResponse", which every caller
     * here passes.
     */
    private fun showNoVideos(source: String) {
        Logger.log(TAG, "[onNoVideos]")
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false)
        }
        swipeToLoadLayout.setVisibility(View.GONE)
        loading = false
        if ("onResponse" == source) {
            Toast.makeText(context, R.string.no_video_after_filter, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Delivered on the main thread, so these fields are only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventTagClicked(event: EventMessage<*>) {
        val type = event.type
        if (type == FilterTagAdapter.Companion.ON_TAG_SELECTED) {
            // While a request is out a tag click does not reload; the adapter's new selection is
            // still read by the next request.
            if (!loading) {
                // False lets onLoadMore fetch pages again for the new filter.
                canLoadMore = false
                filteredVideoAdapter.setVideos(null)
                loadVideos()
            }
        } else if (type == FilterTagAdapter.Companion.SORT_BY_NEW) {
            sortByLatest()
        } else if (type == FilterTagAdapter.Companion.SORT_BY_POINT) {
            sortByScore()
        } else if (type == FilterTagAdapter.Companion.UNSELECT_SORT) {
            clearSort()
        } else if (type == FilterTagAdapter.Companion.SELECT_CATEGORY) {
            // The category switch clears the list and asks for that category's tags. Videos load
            // once those tags arrive in bindFilterTags; a request still out answers the old list.
            if (loading) staleResponses++
            loading = false
            filteredVideoAdapter.setVideos(null)
            categoryId = event.obj as Int
            viewModel?.requestTags(categoryId)
            // Sort flags reset before the tags arrive, so the new category's first request is
            // unsorted.
            clearSort()
        } else if (type == "no_tags") {
            onNoTags()
        } else if (type == "no_videos") {
            // A failed next page keeps the videos already shown.
            if (staleResponses > 0) {
                staleResponses--
            } else if (filteredVideoAdapter.itemCount == 0) {
                showNoVideos("onResponse")
            } else {
                finishLoading()
            }
        }
    }

    /**
     * Switches to newest-first, counts any request still out as stale, clears the grid and asks
     * again from offset zero.
     */
    private fun sortByLatest() {
        sortByLatest = true
        sortByScore = false
        if (loading) staleResponses++
        filteredVideoAdapter.setVideos(null)
        loadMoreView.setHasMore(true)
        loadVideos()
    }

    private fun sortByScore() {
        sortByScore = true
        sortByLatest = false
        if (loading) staleResponses++
        filteredVideoAdapter.setVideos(null)
        loadMoreView.setHasMore(true)
        loadVideos()
    }

    /**
     * Only resets the flags; nothing is cleared or reloaded here.
     */
    private fun clearSort() {
        sortByScore = false
        sortByLatest = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventTagsResponse(event: EventMessage<RspFilterTag?>) {
        if ("on_tags_response" == event.type) {
            bindFilterTags(event.obj)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventVideoResponse(event: EventMessage<RspFilterVideo>) {
        if ("on_videos_response" == event.type) {
            handleVideoResponse(event.obj)
        }
    }

    /**
     * Gathers the selected tag id of each property row and asks for the next page at the current
     * item count.
     */
    private fun loadVideos() {
        loading = true
        val selectedIds = ArrayList<String>()
        val tagCount = filterTagAdapters.size
        for (i in 0 until tagCount) {
            val tagAdapter = filterTagAdapters[i]
            val selectedTagId = tagAdapter.selectedTagId
            // Empty ids and "-1" are left out, so a row with either adds no filter.
            if (!TextUtils.isEmpty(selectedTagId) && "-1" != selectedTagId) {
                selectedIds.add(selectedTagId)
            }
        }

        // With no sort flag set, sort is false and the field stays empty.
        var sortField = ""
        val sort = sortByLatest || sortByScore
        if (sortByLatest) {
            sortField = KEY_RELEASED_AT
        } else if (sortByScore) {
            sortField = KEY_SCORE
        }
        // The offset is the current item count: 0 right after a clear, 20 after one full page.
        viewModel?.requestVideos(
            selectedIds,
            filteredVideoAdapter.itemCount,
            PAGE_SIZE,
            categoryId,
            sort,
            sortField
        )
    }

    fun unregisterBus() {
        EventBusHelper.unregister(this)
    }

    /**
     * canLoadMore true means the total was reached, so the footer shows no more and the load state
     * ends without a request.
     */
    override fun onLoadMore() {
        if (canLoadMore) {
            loadMoreView.showNoMore()
            swipeToLoadLayout.setLoadingMore(false)
        } else {
            loadVideos()
        }
    }

    /**
     * Arguments are read swapped, so higher scores come first: 9.0 sorts before 7.5; compareValues
     * ranks null lowest, so null scores go last.
     */
    class ScoreComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val comp1 = (o2 as RspFilterVideo.VideoBean).score
            val comp2 = (o1 as RspFilterVideo.VideoBean).score
            return compareValues(comp1, comp2)
        }
    }

    /**
     * Swapped like ScoreComparator, so larger values from TimeFormatter.parseTime come first.
     */
    class PublishedAtComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val video2 = o2 as RspFilterVideo.VideoBean
            val comp1 = TimeFormatter.parseTime(video2.published_at)

            val video1 = o1 as RspFilterVideo.VideoBean
            val comp2 = TimeFormatter.parseTime(video1.published_at)
            return compareValues(comp1, comp2)
        }
    }

    /**
     * Sorts only within this page and writes the sorted list back into video.data; appended pages
     * are not merged into one order, and null data gives an empty list.
     */
    private fun convertVideos(video: RspFilterVideo): List<ScoredFeed> {
        if (sortByScore) {
            video.data = video.data?.sortedWith(ScoreComparator())
        } else if (sortByLatest) {
            video.data = video.data?.sortedWith(PublishedAtComparator())
        }
        return video.data?.map{ ScoredFeed(it) } ?: mutableListOf()
    }

    /**
     * Does nothing, so a "no_tags" event leaves the rows and grid unchanged.
     */
    private fun onNoTags() {}
}
