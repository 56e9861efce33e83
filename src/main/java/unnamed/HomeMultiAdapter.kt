/*
 * Renders a feed of PageItem rows in a RecyclerView, where each row's viewType picks a
 * data-binding layout and a view model that is created once per holder. An optional header view
 * takes adapter position 0, so every data lookup is shifted down by one while it is set. For the
 * two-slot row type, binding asks FeedsAdManager for ads keyed by the row's layout position and
 * the slot index, and swaps loaded ads into the row in place. refreshAd flags a slot as ready and
 * rebinds that row, so the next bind loads that slot's ad; currentPosition, shownAds and the two
 * probe keys carry state between these calls.
 */
package unnamed

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lehoolive.ad.bean.feedsbean.CustomAdData
import com.lehoolive.ad.bean.feedsbean.FeedsAdData

import hjkdtv.moblie.R

/**
 * 信息流栏目数据适配器实现类
 */

class HomeMultiAdapter(mActivity: Activity, mFeedsAdManager: FeedsAdManager,
                       adSourceType: Int)  : BaseListAdapter<PageItem>(mActivity)  {

    private val activity: Activity
    private val feedsAdManager: FeedsAdManager
    private val adSourceType: Int

    /**
     * Written just before each bind from the holder's layoutPosition, so it counts the header too;
     * the ad code in bind uses it as the row key.
     */
    var currentPosition = NO_POSITION
        private set
    /**
     * Slots that refreshAd flagged as ready; bind removes each one after loading its ad, so a flag
     * is used at most once.
     */
    private val shownAds: ArrayList<AdPosition>
    /**
     * Reusable lookup keys for slots 0 and 1 of the row being bound; only their position is
     * rewritten, on each bind.
     */
    private val firstAdPosition: AdPosition
    private val secondAdPosition: AdPosition

    private var headerView: View? = null
    private var savedState: Bundle? = null


    init {
        this.shownAds = ArrayList()
        this.firstAdPosition = AdPosition(-1, 0)
        this.secondAdPosition = AdPosition(-1, 1)
        this.activity = mActivity
        this.feedsAdManager = mFeedsAdManager
        this.adSourceType = adSourceType
    }

    /**
     * Types with no branch, including the -1 from getItemViewType, get an empty View in a
     * HeaderViewHolder, which onBindViewHolder then skips.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val baseViewHolder: RecyclerView.ViewHolder
        if (viewType == 5) {
            val channelGroupOneItemBinding = DataBindingUtil.inflate<ChannelGroupOneItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_one_item, parent, false)
            baseViewHolder = ChannelViewHolder(channelGroupOneItemBinding)
        } else if (viewType == 2) {

            val channelGroupTwoItemBinding = DataBindingUtil.inflate<ChannelGroupTwoItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_two_item, parent, false)
            baseViewHolder = ChannelViewHolder(channelGroupTwoItemBinding)

        } else if (viewType == 3) {
            val channelGroupThreeItemBinding = DataBindingUtil.inflate<ChannelGroupThreeItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_three_item, parent, false)
            baseViewHolder = ChannelViewHolder(channelGroupThreeItemBinding)
        } else if (viewType == 1) {
            val channelGroupTitleItemBinding = DataBindingUtil.inflate<ChannelGroupTitleItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_title_item, parent, false)
            baseViewHolder = ChannelViewHolder(channelGroupTitleItemBinding)
        } else if (viewType == HEADER_VIEW_TYPE) {
            // HeaderViewHolder fails on a null view, but this type is only returned while
            // headerView is set.
            baseViewHolder = HeaderViewHolder(headerView)
        } else if (viewType == 7) {
            val channelGroupNavItemBinding = DataBindingUtil.inflate<ChannelGroupNavItemBinding>(LayoutInflater.from(parent.context), R.layout.channel_group_nav_item, parent, false)
            baseViewHolder = ChannelViewHolder(channelGroupNavItemBinding)
        } else if (viewType == 11) {
            val newsGroupOneBinding = DataBindingUtil.inflate<NewsGroupOneBinding>(LayoutInflater.from(parent.context), R.layout.news_group_one, parent, false)
            baseViewHolder = ChannelViewHolder(newsGroupOneBinding)
        }  else {
            val v = View(activity)
            baseViewHolder  = HeaderViewHolder(v)
        }
        return baseViewHolder
    }


    /**
     * With a header, adapter position 0 binds nothing and the rest map down: position 3 reads data
     * index 2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var position = position
        if (headerView != null) {
            if (position == 0) {
                return
            }
            position -= 1
        }

        val row = getItem(position)
        if (holder is ChannelViewHolder && row != null) {
            // Set before bind because the two-slot branch reads it to key its ads.
            currentPosition = holder.layoutPosition
            holder.bind(row, position)
        }
    }

    /**
     * Yields -1 when the item is missing or getItem throws.
     */
    override fun getItemViewType(position: Int): Int {
        var type = -1
        try {
            if (headerView == null) {
                val pageItem = getItem(position)

                if (pageItem != null)
                    type = pageItem.viewType
            } else {
                if (position == 0) {
                    type = HEADER_VIEW_TYPE
                } else {
                    val pageItem = getItem(position - 1)
                    if (pageItem != null)
                        type = pageItem.viewType
                }
            }
        } catch (e: Exception) {

        }
        return type

    }


    /**
     * One extra slot for the header.
     */
    override fun getItemCount(): Int {
        return if (headerView != null) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    /** A later feed page: its rows go after those shown. */
    override fun updateData(data: List<PageItem>) {
        // Copies the current rows before appending, because setData replaces the whole list.
        val rows = ArrayList(getData())
        rows.addAll(data)
        setData(rows)
    }

    /**
     * The adapter is not notified here, yet item count and every position mapping shift once a
     * header is set.
     */
    fun setHeaderView(headerView: View) {
        this.headerView = headerView
    }

    fun setSavedState(savedState: Bundle?) {
        this.savedState = savedState
    }

    /**
     * Any binding fits this holder; bind branches on the binding's concrete type.
     */
    inner class ChannelViewHolder(private var mViewDataBinding: ViewDataBinding) : RecyclerView.ViewHolder(mViewDataBinding.root) {
        fun bind(channelRow: PageItem, position: Int) {
            if (mViewDataBinding is ChannelGroupOneItemBinding) {
                val itemBinding = mViewDataBinding as ChannelGroupOneItemBinding?
                if (itemBinding!!.viewModel == null) {
                    itemBinding.setViewModel(ChannelSlot(activity))
                }
                if (channelRow.items.size > 0)
                    itemBinding.viewModel?.bindItem(channelRow.items[0])

            } else if (mViewDataBinding is ChannelGroupTwoItemBinding) {
                val itemBinding = mViewDataBinding as ChannelGroupTwoItemBinding?
                if (itemBinding!!.viewModel == null) {
                    itemBinding.setViewModel(ChannelSlotsViewModel(activity))
                }
                // A list iterator lets a slot be replaced in place (remove, then add at the
                // cursor) while the loop is still walking the list.
                val it = channelRow.items.listIterator()

                firstAdPosition.position = currentPosition
                secondAdPosition.position = currentPosition

                // True when neither slot of this row is flagged: then every banner slot loads.
                // Example: if shownAds holds only (4, 1), binding row 4 leaves slot 0's banner
                // without ad data and loads slot 1.
                val allFinished = !shownAds.contains(firstAdPosition) && !shownAds.contains(secondAdPosition)

                while (it.hasNext()) {
                    val row = it.next()

                    // indexOf returns the first equal item, which is taken as the slot index.
                    val position = channelRow.items.indexOf(row)

                    val adPosition = AdPosition(currentPosition, position)
                    val adData: FeedsAdData?
                    if (row is BannerAdItem) {
                        adData = if (allFinished || shownAds.contains(adPosition)) {
                            feedsAdManager.loadAd(adPosition, adSourceType, row.adType, row.placement)
                        } else {
                            null
                        }

                        // The flag for this slot is cleared whether or not an ad was loaded.
                        shownAds.remove(adPosition)
                    } else {
                        adData = null
                        // Slots that are not banners only ask the manager for an ad; nothing is
                        // shown for them in this pass.
                        feedsAdManager.requestAd(adPosition)
                    }

                    // The new BannerAdItem takes the old item's place, because add inserts where
                    // remove left the cursor.
                    if (position != -1 && adData != null) {
                        it.remove()
                        // Custom ads take the row's own title and content when these are not
                        // empty.
                        if (adData is CustomAdData) {
                            if (!TextUtils.isEmpty(row.title)) {
                                adData.title = row.title
                            }

                            if (!TextUtils.isEmpty(row.content)) {
                                adData.content = row.content
                            }
                        }

                        it.add(BannerAdItem(adData))
                    }
                }


                // channelRow is the adapter's own item, so swapped-in ads stay in its list for
                // later binds.
                itemBinding.viewModel?.setChannelRow(channelRow)
            } else if (mViewDataBinding is ChannelGroupThreeItemBinding) {
                val itemBinding = mViewDataBinding as ChannelGroupThreeItemBinding?
                if (itemBinding!!.viewModel == null) {
                    itemBinding.setViewModel(ChannelSlotsViewModel(activity))
                }

                itemBinding.viewModel?.setChannelRow(channelRow)
            } else if (mViewDataBinding is ChannelGroupTitleItemBinding) {
                val channelTitle = mViewDataBinding as ChannelGroupTitleItemBinding?
                if (channelTitle!!.viewModel == null) {
                    channelTitle.viewModel = ChannelGroupTitleViewModel(activity)
                }
                // Receives the data index, which excludes the header.
                channelTitle.viewModel?.setCount(position)
                channelTitle.viewModel?.setChannelRow(channelRow)

            } else if (mViewDataBinding is ChannelGroupNavItemBinding) {
                val channelNav = mViewDataBinding as ChannelGroupNavItemBinding?
                if (channelNav!!.viewModel == null) {
                    channelNav.viewModel = ChannelGroupNavViewModel(activity)
                }
                channelNav.viewModel?.setChannelRow(channelRow)
            } else if (mViewDataBinding is NewsGroupOneBinding) {
                val newsGroupOne = mViewDataBinding as NewsGroupOneBinding
                if (newsGroupOne.viewModel == null) {
                    newsGroupOne.viewModel =  NewsItemViewModel(activity)
                }
                if (channelRow.items.size > 0)
                    newsGroupOne.viewModel?.bindItem(channelRow.items[0])
            }

            // Applies the binding now rather than on the next frame, so a recycled view does not
            // briefly show the previous row.
            mViewDataBinding.executePendingBindings()
        }
    }


    inner class HeaderViewHolder( view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Adds the slot once, with no duplicates, then rebinds the row at adPosition.position, which
     * is a layout position like currentPosition; that rebind runs bind, which loads the flagged
     * slot.
     */
    fun refreshAd(adPosition: AdPosition) {
        Log.i("HomeMultiAdapter", "refreshAd! position = " + adPosition.position)
        if (!shownAds.contains(adPosition)) {
            shownAds.add(adPosition)
        }

        notifyItemChanged(adPosition.position)
    }


    companion object {

        /**
         * Kept apart from the row types that onCreateViewHolder handles.
         */
        private val HEADER_VIEW_TYPE = 100
        private val NO_POSITION = -1
    }

}
