/*
 * Shows a paged list of comments for the channel passed in its arguments, with pull-to-refresh,
 * load-more while scrolling and an input panel that leads to the comment screen. Requests go out
 * through the view model's loadComments, and results come back as EventBus events to
 * onEventControl, which passes them to handleComments to replace or extend the comments list. The
 * subscription lasts from onViewCreated to onDestroyView, and the initialized flag decides whether
 * arriving results fill the list or hide the content. The scroll listener and handleComments share
 * the hasMore, loadingMore and loaded flags to decide when to ask for the next page.
 */
package unnamed

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.quavabex.customview.nestedscrollview.NestedScrollView
import com.quavabex.customview.nestedscrollview.SwipeNestedScrollView
import com.quavabex.customview.swipetoload.OnRefreshListener
import com.quavabex.login.PhoneBindActivity
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.play.comment.CommentActivity
import com.quavabex.service.response.RspComments
import com.quavabex.types.ChannelInfo
import com.umeng.analytics.MobclickAgent
import hjkdtv.moblie.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentsFragment : BaseFragment() {

    /**
     * Reset to 0 by a refresh result and raised by one for each appended page.
     */
    private var page: Int = 0
    /**
     * Set true once a non-empty page arrives and cleared by onScrolled when the footer comes into
     * view, so that one scroll stop asks for at most one page.
     */
    private var loaded: Boolean = false
    private lateinit var footPanel: FootPanel
    /**
     * Set true by onScrolled; onScrollStateChanged only loads more once it is set.
     */
    private var loadingMore: Boolean = false
    private var channel: ChannelInfo? = null
    private lateinit var binding: CommentsBinding
    private lateinit var viewModel: CommentViewModel
    /**
     * Taken from has_more of the latest result; while false, the footer is never shown and no more
     * pages are requested.
     */
    private var hasMore: Boolean = false
    /**
     * Gates handleComments: results only reach the list after initialLoad has run for the current
     * view.
     */
    private var initialized: Boolean = false
    private lateinit var adapter: CommentAdapter
    private val extras = HashMap<String, String>()
    /**
     * The list handed to the adapter through setItems; refresh results replace its contents and
     * load-more results append to it.
     */
    private val comments = ArrayList<RspComments.DataBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate<CommentsBinding>(LayoutInflater.from(activity),
                R.layout.fragment_comments, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs the "channel" argument that newInstance stores, so the fragment must be
        // created with a channel.
        channel = arguments?.getSerializable("channel") as ChannelInfo
        // This must run first because it creates the adapter that setupCommentInput and the scroll
        // listener use.
        setupRecyclerView()
        activity?.let {
            viewModel = CommentViewModel(activity!!, channel)
            CommentTracker.bindChannel(channel)
            binding.setViewModel(viewModel)
            viewModel.prepare()
            // Registration comes before initialLoad, so events posted after loading starts reach
            // onEventControl.
            EventBusHelper.register(this)
            setupScrollListener()
            setupCommentInput()
            initialLoad()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The parent walk is done here, after onViewCreated, once the root view has been added to
        // its container.
        setupNestedScroll()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only the first call for a view starts the view model and turns on pull-to-refresh, which
     * setupRecyclerView leaves off; the page-shown tracking runs on every call.
     */
    private fun initialLoad() {
        if (!initialized) {
            initialized = true
            viewModel.start()
            requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).setRefreshEnabled(true)
        }
        CommentTracker.onPageShown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.release()
        // Unregistering here pairs with the register in onViewCreated so no events reach a
        // fragment without its view; a view made again starts its own view model.
        EventBusHelper.unregister(this)
        // Clearing the flag lets the next view run initialLoad again, and until then
        // handleComments ignores results.
        initialized = false
    }

    private fun setupCommentInput() {
        // Without a channel, neither the input panel nor the footer panel is created.
        if (channel == null) return
        activity?.let {
            val inputPanel = CommentInputPanel(activity!!)
            requireView().findViewById<FrameLayout>(R.id.comment_layout).addView(inputPanel.rootView())
            inputPanel.rootView().findViewById<View>(R.id.et).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A logged-in user with no phone number gets a snackbar whose action opens
                    // PhoneBindActivity; one with a number goes to the comment screen; anyone else
                    // is sent to login.
                    if (MembershipHolder.isLoggedIn()) {
                        if (TextUtils.isEmpty(MembershipHolder.phoneNumber())) {
                            Snackbar.make(binding.root, "评论请先绑定手机号", Snackbar.LENGTH_LONG)
                                    .setAction("去绑定", object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            val intent = Intent(context, PhoneBindActivity::class.java)
                                            intent.putExtra("title", "手机绑定")
                                            activity?.startActivity(intent)
                                        }
                                    })
                                    .setActionTextColor(ResourceHelper.getColor(R.color.comments_blue))
                                    .show()
                        } else {
                            openCommentActivity()
                        }
                    } else {
                        // If the activity is gone, this returns from onClick and the statistics
                        // below are not sent.
                        PhoneLoginActivity.start(activity ?: return, 0)
                    }
                    // This local map hides the extras field, and the event is sent after each
                    // branch above.
                    val extras = HashMap<String, String>()
                    channel?.let {
                        extras.put("videotype", channel?.playType.toString())
                        extras.put("videoid", channel?.videoId.toString())
                        extras.put("videoname", channel?.videoName ?: "")
                    }
                    extras.put("orientation", "portrait")
                    StatsReporter.onEvent(activity, "click_write_comment", extras)
                    MobclickAgent.onEvent(activity, "pre_send_comment")
                }
            })
            // The footer sits after the comment rows, starts hidden, and is shown by onScrolled
            // when more pages exist.
            footPanel = FootPanel(activity!!, requireView().findViewById<RecyclerView>(R.id.swipe_target))
            adapter.addFooter(footPanel.rootView())
            footPanel.setVisible(false)
        }
    }

    private fun openCommentActivity() {
        val intent = Intent(activity, CommentActivity::class.java)
        intent.putExtra(CommentActivity.EXTRA_PLAY_TYPE, channel?.playType)
        intent.putExtra(CommentActivity.EXTRA_VIDEO_ID, channel?.videoId)
        intent.putExtra(CommentActivity.EXTRA_VIDEO_NAME, channel?.videoName)
        activity?.startActivity(intent)
    }

    private fun setupRecyclerView() {
        // The adapter starts with an empty list of its own; handleComments later gives it the
        // field list through setItems.
        val comments = ArrayList<RspComments.DataBean>()
        adapter = CommentAdapter(R.layout.item_comment_list, comments)
        requireView().findViewById<FrameLayout>(R.id.comment_layout).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressbar).indeterminateDrawable = activity?.resources?.getDrawable(R.drawable.progress, null)
        requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).setRefreshEnabled(false)
        requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                Logger.d(CommentsFragment.TAG, "[onRefresh]");
                // The spinner stays on until a success or failure event reaches finishRefresh.
                requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).setRefreshing(true)
                notifyAdapterChanged()
                refreshComments()
            }
        })
        val llManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.swipe_target).layoutManager = llManager
        requireView().findViewById<RecyclerView>(R.id.swipe_target).adapter = adapter
    }

    /**
     * Events arrive on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventControl(busEvent: BusEvent<*>) {
        when (busEvent.code) {
            CommentConstants.EVENT_COMMENTS -> {
                // A comments event carries a Bundle with the refresh flag and the RspComments
                // result; a failure only stops the loading indicators.
                val bundle = busEvent.data as Bundle
                val isNew = bundle.get(CommentConstants.KEY_REFRESH) as Boolean
                handleComments(bundle.get(CommentConstants.KEY_COMMENTS) as RspComments, isNew)
            }
            CommentConstants.EVENT_COMMENTS_FAILED -> finishRefresh()
        }
    }

    /**
     * Ends every loading state at once: the view model's refreshing flag, the swipe spinner if it
     * is running, and the footer.
     */
    private fun finishRefresh() {
        viewModel.refreshing.set(false)
        if (requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).isRefreshing) {
            requireView().findViewById<SwipeNestedScrollView>(R.id.swipe_to_load_layout).setRefreshing(false)
        }
        footPanel.setVisible(false)
    }

    fun handleComments(rspComments: RspComments, refresh: Boolean) {

        // Results that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!isAdded) {
            return
        }

        finishRefresh()

        // Example: a refresh with 20 items replaces the list and sets page to 0; a following
        // load-more with 20 items makes it 40 and page 1. An empty load-more leaves the list as it
        // is, while an empty refresh clears it.
        if (initialized) {
            val list = rspComments.data
            if (list.isNullOrEmpty()) {
                if (refresh) {
                    comments.clear()
                    adapter.setItems(comments)
                    adapter.notifyDataSetChanged()
                }
            } else {
                if (refresh) {
                    page = 0
                    comments.clear()
                    comments.addAll(list)
                    adapter.setItems(comments)
                    adapter.notifyDataSetChanged()
                } else {
                    ++page
                    comments.addAll(list)
                    adapter.setItems(comments)
                    adapter.notifyDataSetChanged()
                }
                // A non-empty page blocks further load-more until onScrolled clears loaded again.
                if (!loaded) loaded = true
            }
            hasMore = rspComments.has_more

            // Counts only comment rows: with 21 adapter items, one footer and no header, realSize
            // is 20. At 0 the empty text and image are shown in place of the list.
            val tempSize = adapter.itemCount - adapter.footerCount()
            val realSize = tempSize - adapter.headerCount()
            if (realSize == 0) {
                viewModel.emptyText.set(ResourceHelper.getString(R.string.comment_empty))
                val emptyDrawable = ResourceHelper.getDrawable(R.drawable.comment_empty)
                emptyDrawable?.setBounds(0, 0, emptyDrawable.minimumWidth, emptyDrawable.minimumHeight)
                binding.emptyText.setCompoundDrawables(null, emptyDrawable, null, null)
                viewModel.showList.set(false)
            } else {
                viewModel.showList.set(true)
            }
            viewModel.showContent.set(true)
        } else {
            // Results that come before initialLoad hide the content area instead.
            viewModel.showContent.set(false)
        }
    }

    private fun setupScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.swipe_target).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.swipe_target).layoutManager as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.d(CommentsFragment.TAG, "onScrollStateChanged: 视图已经停止滑动" + loaded)
                    val headerCount = adapter.headerCount()
                    // 滑动停止时底部加载视图可见，则请求下一页
                    if (hasMore && loadingMore && layoutManager.findLastVisibleItemPosition() - headerCount == comments.size) {
                        if (!loaded) {
                            Logger.d("InformationModel", "DATA_TYPE_INFORMATION_MORE_DATA")
                            loadMoreComments()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.swipe_target).layoutManager as LinearLayoutManager
                val headerCount = adapter.headerCount()
                val footCount = adapter.footerCount()
                val totalCount = adapter.itemCount - headerCount - footCount
                
                Logger.d("InformationModel", "onScroll" + (layoutManager.findLastVisibleItemPosition() - headerCount).toString() + "===" + (comments.size - 1).toString())
                
                // This arms loading: it needs more pages, at least PAGE_SIZE rows, and the last
                // comment in view. With 20 comments and no header, a last visible position of 19
                // gives 19 + 1 == 20.
                if (hasMore && totalCount >= CommentConstants.PAGE_SIZE && (layoutManager.findLastVisibleItemPosition() - headerCount + 1) == comments.size) {
                    footPanel.setVisible(true)
                    Logger.d("InformationModel", "isVisible")
                    loadingMore = true
                    loaded = false
                }
            }
        })
    }

    /**
     * The refresh listener calls this before it requests the first page again.
     */
    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    private fun refreshComments() {
        viewModel.loadComments(true)
    }

    private fun loadMoreComments() {
        viewModel.loadComments(false)
    }

    private fun setupNestedScroll() {
        // 向上查找外层的NestedScrollView
        var parent = binding.root.parent
        while (parent != null) {
            if (parent is NestedScrollView) {
                // Only the nearest NestedScrollView ancestor is used; the walk stops there even if
                // it cannot attach.
                if (parent.nestedScroll != null && parent.nestedScroll.canAttach()) {
                    parent.nestedScroll.attach(binding.scrollContent)
                }
                break
            }
            parent = parent.parent
        }
    }

    companion object {

        val TAG = "CommentsFragment"

        private val DELAY_MS = (1000 * 30).toLong()

        /**
         * Stores the channel under the "channel" key that onViewCreated reads.
         */
        fun newInstance(channel: ChannelInfo): CommentsFragment {
            val fragment = CommentsFragment()
            val args = Bundle()
            args.putSerializable("channel", channel)
            fragment.arguments = args
            return fragment
        }
    }
}
