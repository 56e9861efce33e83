/*
 * Shows a paged feed of PageItem rows in a RecyclerView inside a swipe layout, driven by the
 * observable fields of a PageViewModel. onCreateView inflates the binding once and reuses it when
 * the view is recreated. initViews connects the view model's flags to the swipe layout and
 * load-more view, and its page list to showData. showData lifts the first type-6 row out of the
 * list into a carousel header. Ad events arrive through EventBus between onAttach and onDetach,
 * and each handler acts only when the event's code equals this fragment's hashCode().
 */
package unnamed

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.ObservableBoolean
import android.databinding.ObservableList
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.quavabex.customview.swipetoload.OnLoadMoreListener
import com.quavabex.customview.swipetoload.OnRefreshListener
import com.quavabex.home.CarouselView

import hjkdtv.moblie.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class PageFragment : Fragment(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Kept after the view is destroyed, so a later onCreateView reuses the same views and view
     * model.
     */
    protected var binding: PageBinding? = null
    private var adapter: HomeMultiAdapter? = null
    private lateinit var headerContainer: LinearLayout
    private var carouselView: CarouselView? = null
    /**
     * Assigned only in initViews; onResume and setUserVisibleHint call it, so they rely on
     * initViews having run.
     */
    private lateinit var feedsAdManager: FeedsAdManager

    private var tabName: String? = null
    /**
     * showData assigns every row it checks, so this ends on the carousel row if there is one, or
     * on the last row if there is none; handleBannerAdData only reads it when hasCarouselData is
     * true.
     */
    private var headerData: PageItem? = null
    /**
     * Set by bindCarousel when it gets a non-empty list, and cleared by onRefresh, so banner ads
     * are ignored until a carousel has been bound again.
     */
    private var hasCarouselData: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.info(TAG, "[onAttach]")
        EventBusHelper.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        Logger.info(TAG, "[onDetach]")
        EventBusHelper.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // A reused root may still sit in its old parent, and a view can have only one parent, so
        // it is detached before being returned.
        if (null != binding) {
            (this.binding?.root?.parent as? ViewGroup)?.removeView(binding?.root)
        } else {
            binding = DataBindingUtil.inflate(
                    inflater, R.layout.fragment_page, null, false
            )
            binding?.viewModel = PageViewModel()
            // readArguments must run before initViews, because createCarousel reads tabName.
            readArguments()
            initViews()
        }

        // Loads only when the page list is empty, so a recreated view that already has rows does
        // not fetch again.
        if (AppUtils.isCollectionEmpty(binding?.viewModel?.pageList?.get())) {
            onRefresh()
        }

        return binding?.root
    }

    private fun initViews() {
        onSetupViews()

        binding?.swipeLayout?.run {

            setOnRefreshListener(this@PageFragment)
            setOnLoadMoreListener(this@PageFragment)
            setLoadMoreEnabled(false)
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        feedsAdManager = FeedsAdManager()
        // The adapter and this fragment's ads are keyed by hashCode(). With no activity, initViews
        // returns here and none of the callbacks below are registered.
        adapter = activity?.let { HomeMultiAdapter(it, feedsAdManager, hashCode()) } ?: return
        headerContainer = LinearLayout(context)
        headerContainer.orientation = LinearLayout.VERTICAL
        // Created early; bindCarousel makes a new one only if this is null.
        carouselView = createCarousel()

        binding?.viewModel?.pageList?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                showData(binding?.viewModel?.pageList?.get())
            }
        })

        binding?.viewModel?.hasNextPage?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (sender is ObservableBoolean) {
                    val hasMore: Boolean = sender.get()
                    binding?.swipeLayout?.setLoadMoreEnabled(hasMore)
                }
            }
        })

        binding?.viewModel?.loadingMore?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (sender is ObservableBoolean) {
                    val loading: Boolean = sender.get()
                    binding?.swipeLayout?.setLoadingMore(loading)
                }
            }
        })

        // The flag is set back to false after it is handled, so the next failure is a real change
        // and fires again; the callback that the reset itself causes sees false and does nothing.
        binding?.viewModel?.networkError?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                if (sender is ObservableBoolean) {
                    val failed: Boolean = sender.get()
                    if (failed) {
                        binding?.loadMoreView?.onLoadError()
                        binding?.swipeLayout?.setLoadingMore(false)
                        sender.set(false)
                    }
                }
            }
        })

        // Ends the refresh spinner, resets the load-more view and clears the flag, using the same
        // reset pattern as networkError.
        binding?.viewModel?.loaded?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (sender is ObservableBoolean) {
                    val loaded: Boolean = sender.get()
                    if (loaded) {
                        binding?.swipeLayout?.run {
                            if (isRefreshing) {
                                setRefreshing(false)
                            }
                        }
                        binding?.loadMoreView?.setHasMore(true)
                        sender.set(false)
                    }
                }
            }
        })

        // Only insertions reach the adapter, and they pass the whole list, not just the inserted
        // range.
        binding?.viewModel?.rows?.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<PageItem>>() {
            override fun onChanged(sender: ObservableList<PageItem>) {}

            override fun onItemRangeChanged(sender: ObservableList<PageItem>, positionStart: Int, itemCount: Int) {}

            override fun onItemRangeInserted(sender: ObservableList<PageItem>, positionStart: Int, itemCount: Int) {
                adapter?.updateData(sender)
            }

            override fun onItemRangeMoved(sender: ObservableList<PageItem>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            }

            override fun onItemRangeRemoved(sender: ObservableList<PageItem>, positionStart: Int, itemCount: Int) {}
        })
    }

    private fun readArguments() {
        tabName = arguments?.getString("tabName")
    }

    /**
     * Changes the list it is given, removing the carousel row from the view model's own list.
     */
    fun showData(data: ArrayList<PageItem>?) {

        if (null != data) {
            for (item in data) {
                headerData = item
                // type 6 is the carousel row, shown as the list header
                if (item.type == 6) {
                    bindCarousel(item.carouselItems)
                    data.remove(item)
                    // Breaking right after remove matters: going on with the for-each over a list
                    // that was just changed would throw ConcurrentModificationException.
                    break
                }
            }
        }

        // The header is attached only once it has content and is not already in a parent.
        if (headerContainer.parent == null) {
            if (headerContainer.childCount > 0) {
                adapter?.setHeaderView(headerContainer)
            }
        }

        binding?.recyclerView?.adapter = adapter
        // Saved state comes from the fragment arguments and is applied before the new data.
        adapter?.setSavedState(arguments)
        adapter?.setData(data)
        binding?.swipeLayout?.run {
            if (isRefreshing) {
                setRefreshing(false)
            }
        }
    }

    /**
     * A null or empty list does nothing and leaves hasCarouselData as it was.
     */
    private fun bindCarousel(carousels: ArrayList<CarouselItem>?) {

        if (carousels != null && carousels.size > 0) {
            hasCarouselData = true
            if (carouselView == null) {
                carouselView = createCarousel()
            }

            (carouselView?.parent as? ViewGroup)?.run {
                removeView(carouselView)
            }

            carouselView?.setBackgroundColor(ResourceHelper.getColor(R.color.white))
            headerContainer.addView(carouselView)
            if (userVisibleHint) {
                carouselView?.setParentUserVisibleHint(true)
            }
            if (isResumed) {
                carouselView?.setParentResume(true)
            } else {
                carouselView?.setParentResume(false)
            }
            // i counts every item, not just ads, so an AdItem at index 2 of [item, item, ad] is
            // reported at position 2.
            var i = 0
            for (item in carousels) {
                if (item is AdItem) {
                    sendAdStatistics(i, item.adType)
                }

                i += 1
            }
            carouselView?.setData(carousels)
        }
    }

    /**
     * Height is scaled from the screen width with integer math, multiplying first: a width of 1080
     * gives 531, and 720 gives 531*720/1080 = 354. With no context it returns the view without
     * layout params.
     */
    private fun createCarousel(): CarouselView {
        val carouselView = CarouselView(context, tabName)

        context?.resources?.displayMetrics?.run {
            val dm = this

            Logger.info(TAG, "dm is ${dm.widthPixels} X ${dm.heightPixels}")

            val height = 531 * dm.widthPixels / 1080
            carouselView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
            carouselView.setInterval(4000L)
            carouselView.setAutoScrollDurationFactor(3.0)
            return carouselView
        }
        return carouselView

    }

    /**
     * Passes the fragment arguments to the view model and clears hasCarouselData, so banner ads
     * wait until a carousel is bound again.
     */
    override fun onRefresh() {
        Logger.info(TAG, "[onRefresh]")

        binding?.viewModel?.setArguments(arguments)
        hasCarouselData = false
    }

    /**
     * The view model is registered between onStart and onStop, and onDestroy unregisters it once
     * more.
     */
    override fun onStart() {
        super.onStart()
        binding?.viewModel?.register()
    }

    override fun onStop() {
        super.onStop()
        binding?.viewModel?.unregister()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventAdDataResponse(eventMessage: EventMessage<*>) {
        Logger.info(TAG, "[ad_data_load_success] mCode=>${eventMessage.code}, mTag=>${eventMessage.tag}")
        // The code must equal this fragment's hashCode(), so ad responses meant for other
        // PageFragment instances are skipped.
        if (hashCode() == eventMessage.code && PageDataLoader.getAdDataTag() == eventMessage.tag) {
            // The cast throws if the data of a matching event is not an AdPosition.
            val adPosition = eventMessage.data as AdPosition
            adapter?.refreshAd(adPosition)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventBannerAdDataResponse(eventMessage: EventMessage<*>) {
        val type = eventMessage.tag
        if (PageDataLoader.getHomeFocusAdResponse() == type && hashCode() == eventMessage.code) {
            Logger.info("HomeFocusAd", "HOME_FOCUS_AD_RESPONSE")
            val adItem = eventMessage.data as AdItem
            handleBannerAdData(adItem, adItem.adIndex)
        }
    }

    /**
     * Edits headerData's carousel list in place, then gives the same list back to the carousel so
     * it redraws.
     */
    private fun handleBannerAdData(adItem: AdItem, position: Int) {
        Logger.info("HomeFocusAd", "MultiModuleFragment receiveEmarboxBannerAdData()!")
        if (headerData != null && hasCarouselData) {
            insertBannerAd(adItem, headerData?.carouselItems, position)
            carouselView?.setData(headerData?.carouselItems)
        }
    }

    /**
     * -1 means no slot. Otherwise position must be a valid index; for example, [A, B, C] with
     * position 1 becomes [A, ad, C], and the ad takes B's title when B has one.
     */
    private fun insertBannerAd(adItem: AdItem?, items: ArrayList<CarouselItem>?, position: Int) {
        if (position == -1) {
            return
        }
        if (adItem != null) {
            val replaced = items?.get(position)
            if (!TextUtils.isEmpty(replaced?.title)) {
                val adData = adItem.feedsAdData
                adData?.setTitle(replaced?.title)
            }
            // 删除原广告数据
            items?.removeAt(position)
            // 添加Banner数据
            items?.add(position, adItem)
        }
    }

    /**
     * The first resume skips feedsAdManager.resume(); only later resumes call it.
     */
    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "[onResume]")
        carouselView?.setParentResume(true)
        if (skipFirstResume) {
            skipFirstResume = false
        } else {
            feedsAdManager.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "[onPause]")
        carouselView?.setParentResume(false)
    }

    /**
     * Each flag lets its own first call pass without resuming ads.
     */
    private var skipFirstVisibleHint = true
    private var skipFirstResume = true

    /**
     * The carousel always hears the visibility change, but ads resume only when the fragment
     * becomes visible, and never on the first such call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.info(TAG, "[setUserVisibleHint] $isVisibleToUser")
        carouselView?.setParentUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (skipFirstVisibleHint) {
                skipFirstVisibleHint = false
            } else {
                feedsAdManager.resume()
            }
        }
    }

    override fun onDestroy() {
        this.binding?.viewModel?.unregister()
        super.onDestroy()
    }

    override fun onLoadMore() {
        binding?.viewModel?.loadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendAdStatistics(position: Int, type: Int) {
        // Reports with this fragment's hashCode(), the same identity that the event handlers
        // check.
        AdReporter(type, position, this.hashCode()).report()
    }

    companion object {
        private val TAG = "PageFragment"
    }

    /**
     * Called at the start of initViews, before the swipe layout and observers are set up, so
     * subclasses can prepare views there.
     */
    protected open fun onSetupViews() {}
}
