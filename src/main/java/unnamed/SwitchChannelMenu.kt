/*
 * Builds a four-page menu for switching channels during playback: areas, all channels grouped by
 * area, hot channels and recently played channels. Construction turns the stream responses into
 * matching arrays of area labels and per-area channel rows, plus a hot list, then inflates a pager
 * whose pages MenuPagerAdapter builds on demand. Tapping an area records a target group and list
 * offset and jumps to the all-channels page, where onPageSelected applies them once. Tapping a
 * channel posts bus events. setChannel moves the highlight, and refresh reloads history and
 * rebuilds every page.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.quavabex.play.view.FloatingGroupExpandableListView
import com.quavabex.service.response.RspAllStream
import com.quavabex.service.response.RspHotStream
import com.quavabex.types.ChannelInfo
import com.umeng.analytics.MobclickAgent

import hjkdtv.moblie.R

import org.greenrobot.eventbus.EventBus

/**
 * The current channel decides which row is highlighted in each list. allStream feeds the area and
 * all-channel pages, and hotStream feeds the hot page. Either may be null, in which case the data
 * it feeds stays null or empty.
 */
class SwitchChannelMenu(context: Context, mChannel: ChannelInfo, private val allStream: RspAllStream?, private val hotStream: RspHotStream?) : BaseMenuView(context), View.OnClickListener {

    private lateinit var viewPager: ViewPager
    private lateinit var mTitle: TextView
    private lateinit var mLast: ImageView
    private lateinit var mNext: ImageView
    private lateinit var allChannelsList: FloatingGroupExpandableListView
    /**
     * Flat list position of the tapped area's header, taken from countPrecedingItems. It is read
     * only while go is set.
     */
    private var listPosition: Int = 0
    /**
     * An area tap sets this, and page 1 clears it after applying listPosition and
     * expandGroupIndex. That way the jump happens once per tap, not on every later visit to page
     * 1.
     */
    private var go: Boolean = false
    // The pager opens on page 1, so the arrows step from there.
    private var currentPage: Int = 1
    private lateinit var areaAdapter: AreaAdapter
    private lateinit var switchChannelAllAdapter: AllChannelAdapter
    /**
     * Stays null until page 1 is instantiated, so setChannel skips it before then.
     */
    private var adapter: ChannelExpandAdapter? = null
    private var expandGroupIndex:Int = 0
    /**
     * Holds one row per area, indexed like areas. A row stays null when its area had no feeds left
     * after filtering.
     */
    private var sectionChannels: Array<Array<ChannelLive?>?>? = null
    private var areas: Array<StringHolder?>? = null
    private lateinit var hotAdapter: ChannelAdapter
    private lateinit var historyAdapter: ChannelAdapter
    private lateinit var pagerAdapter: MenuPagerAdapter

    /**
     * setChannel replaces this value. Adapters read it when binding rows to pick the highlighted
     * one.
     */
    private var channel: ChannelInfo = mChannel

    private val hotVideos = ArrayList<ChannelLive>()
    private val historyVideos = ArrayList<ChannelLive>()

    /**
     * Order matters here. areas and sectionChannels must be filled before initViews hands them to
     * AllChannelAdapter, and hotVideos must be filled before page 2 is bound.
     */
    init {
        loadAreas()
        loadSectionVideos()
        loadHotVideos()
        initViews()
    }

    private fun loadAreas() {
        // areas stays null when the response or its data is null or empty.
        val data = allStream?.data ?: return
        if (data.isNotEmpty()) {
            areas = arrayOfNulls(data.size)
            // The index matches the one in loadSectionVideos, so area i and channel row i describe
            // the same entry. For example, three entries give arrays of size 3 in both.
            data.forEachIndexed { index, bean ->
                val holder = StringHolder()
                holder.cnlPosition = bean.id
                holder.string = bean.name ?: ""
                areas!![index] = holder
            }
        }
    }

    private fun loadSectionVideos() {
        val data = allStream?.data ?: return
        if (data.isNotEmpty()) {
            sectionChannels = arrayOfNulls(data.size)
            data.forEachIndexed { index, bean ->
                val sections = bean.sections
                // Only the first section of each area supplies channels; any further sections are
                // ignored.
                val feeds = sections?.firstOrNull()?.feeds
                // The cast does not copy the list, so the removal below edits the response's own
                // feed list.
                val list = feeds as MutableList<RspAllStream.DataBean.SectionsBean.FeedsBean>?
                val iterator = list?.iterator()
                // Feeds with content_type 10 are dropped before the row is sized. For example,
                // [A(10), B, C] becomes [B, C], giving a row of size 2.
                while (iterator != null && iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.content_type == 10) {
                        iterator.remove()
                    }
                }
                // An area with nothing left keeps a null row, which countPrecedingItems counts as
                // zero channels.
                if (list.isNullOrEmpty()) {
                    return@forEachIndexed
                }
                sectionChannels!![index] = arrayOfNulls(list.size)
                list.forEachIndexed feeds@ { feedIndex, feed ->
                    if (feed.content_type == 10) {
                        return@feeds
                    }
                    val video = ChannelLive()
                    video.videoId = feed.content_id
                    video.showId = feed.content_id
                    video.playType = 4
                    video.videoName = feed.title
                    video.showName = feed.title
                    // Only the first EPG entry of a feed is mapped onto the channel.
                    if (!AppUtils.isCollectionEmpty(feed.epgs)) {
                        feed.epgs?.get(0)?.let {
                            video.epg = ContentMapper.toAllStreamEpg(it)
                        }
                    }
                    // feedIndex counts over the already-filtered list, so the row array has no gaps.
                    sectionChannels!![index]!![feedIndex] = video
                }
            }
        }
    }

    private fun loadHotVideos() {
        val data = hotStream
        // If the response is null or empty, hotVideos is left unchanged, which at construction
        // means empty.
        if (data != null && !AppUtils.isCollectionEmpty(data.data)) {
            hotVideos.apply {
                clear()
                data.data?.forEach {
                    // Only entries with content_type 4 become rows. The hot page can therefore be
                    // empty even when the response has data.
                    if (it.content_type == 4) {
                        val video = ChannelLive()
                        video.videoId = it.content_id
                        video.showId = it.content_id
                        video.videoName = it.title
                        video.showName = it.title
                        video.playType = 4
                        it.epgs?.let { epgs ->
                            if (epgs.isNotEmpty()) {
                                video.epg = ContentMapper.toHotStreamEpg(epgs[0])
                            }
                        }
                        add(video)
                    }
                }
            }
        }
    }

    override fun initViews() {
        val view = View.inflate(mContext, R.layout.menu_switch_channel, null)
        root = view
        viewPager = root.findViewById(R.id.viewpager)
        mTitle = root.findViewById(R.id.title)
        mLast = root.findViewById(R.id.last)
        mNext = root.findViewById(R.id.next)
        mLast.setOnClickListener(this)
        mNext.setOnClickListener(this)
        areaAdapter = AreaAdapter()
        switchChannelAllAdapter = AllChannelAdapter(mContext, areas, sectionChannels, channel)
        hotAdapter = ChannelAdapter()
        historyAdapter = ChannelAdapter()
        pagerAdapter = MenuPagerAdapter()
        viewPager.adapter = pagerAdapter
        // The listener is added after this line, so the opening page does not go through
        // onPageSelected.
        viewPager.currentItem = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Keeps currentPage in step with swipes and sets the page title. It also hides the
            // back arrow on page 0 and the next arrow on page 3, and logs an analytics event for
            // each page.
            override fun onPageSelected(position: Int) {
                currentPage = position
                when (currentPage) {
                    0 -> {
                        mTitle.text = "分类"
                        mLast.visibility = View.GONE
                        mNext.visibility = View.VISIBLE
                        MobclickAgent.onEvent(mContext, "playing_switchchannel_classify")
                    }
                    1 -> {
                        mTitle.text = "全部"
                        mNext.visibility = View.VISIBLE
                        mLast.visibility = View.VISIBLE
                        // allChannelsList is assigned by then, because page 1 is the opening page
                        // and gets instantiated from the start.
                        if (go) {
                            allChannelsList.setSelection(listPosition)
                            allChannelsList.expandGroup(expandGroupIndex)
                            go = false
                        }
                        MobclickAgent.onEvent(mContext, "playing_switchchannel_all")
                    }
                    2 -> {
                        mTitle.text = "热门"
                        mNext.visibility = View.VISIBLE
                        mLast.visibility = View.VISIBLE
                        MobclickAgent.onEvent(mContext, "playing_switchchannel_hot")
                    }
                    3 -> {
                        mTitle.text = "记录"
                        mNext.visibility = View.GONE
                        mLast.visibility = View.VISIBLE
                        MobclickAgent.onEvent(mContext, "playing_switchchannel_fav")
                    }
                }
            }
        })
    }

    /**
     * The list is cleared at once, but ChannelAdapter keeps its own copy. The shown rows change
     * only when a callback calls setVideos, so after a failure or an empty result they stay as
     * they were.
     */
    private fun fetchHistory() {
        historyVideos.clear()
        DbBizService.getTag().getRecentPlayChannels(0, object : ResultCallback<ArrayList<SearchChannel>> {
            override fun onSuccess(response: ArrayList<SearchChannel>, bizResult: BizResult) {
                if (!AppUtils.isCollectionEmpty(response)) {
                    historyVideos.addAll(toVideoList(response))
                    historyAdapter.setVideos(historyVideos)
                    // Rows appear first with their stored summaries, then are rebuilt from the
                    // same list once the EPG update completes.
                    updateHistory(response)
                }
            }

            override fun onFailure(errorMsg: String, bizResult: BizResult) {
            }
        })
    }

    /**
     * The list is rebuilt from the same entries after the update completes, so any changes
     * EpgUpdater makes to those entries reach the rows.
     */
    private fun updateHistory(list: ArrayList<SearchChannel>) {
        EpgUpdater.updateEpgs(list, object : ListUpdateCallback {
            override fun onComplete() {
                historyVideos.clear()
                historyVideos.addAll(toVideoList(list))
                historyAdapter.setVideos(historyVideos)
            }
        })
    }

    private fun toVideoList(list: ArrayList<SearchChannel>): ArrayList<ChannelLive> {
        val videoList = ArrayList<ChannelLive>()
        for (searchChannel in list) {
            // Only contentType 4 entries are kept, so every resulting playType is 4.
            if (searchChannel.contentType != 4) {
                continue
            }
            val video = ChannelLive()
            video.playType = searchChannel.contentType
            video.videoId = searchChannel.sourceId
            video.channelName = searchChannel.title
            video.videoName = searchChannel.title
            // This EPG carries only a title, taken from the channel summary.
            video.epg = Epg().apply { title = searchChannel.summary }
            video.showId = searchChannel.contentId
            video.showName = searchChannel.displayTitle
            videoList.add(video)
        }
        return videoList
    }

    /**
     * fetchHistory works asynchronously. If page 3 is rebuilt before its callback runs, the page
     * binds the just-cleared list and is filled later by the callback.
     */
    fun refresh() {
        fetchHistory()
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * AllChannelAdapter holds its own channel reference, so it must be updated separately. The
     * notify calls then rebind visible rows so the highlight moves.
     */
    fun setChannel(channel: ChannelInfo) {
        this.channel = channel
        switchChannelAllAdapter.channel = channel
        adapter?.notifyDataSetChanged()
        hotAdapter.notifyDataSetChanged()
        historyAdapter.notifyDataSetChanged()
        areaAdapter.notifyDataSetChanged()
    }

    /**
     * The pre-increment updates currentPage before the pager call. onPageSelected then sets the
     * same value and updates the title and arrows. The bounds 0 to 3 match MenuPagerAdapter's four
     * pages.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.last -> {
                if (currentPage > 0) {
                    viewPager.currentItem = --currentPage
                }
            }

            R.id.next -> {
                if (currentPage < 3) {
                    viewPager.currentItem = ++currentPage
                }
            }
        }
    }

    /**
     * Row adapter shared by the hot and history pages. It highlights the row whose videoId equals
     * the current channel's.
     */
    internal inner class ChannelAdapter : BaseAdapter() {

        private var videos = ArrayList<ChannelLive>()

        override fun getCount(): Int {
            return videos.size
        }

        override fun getItem(position: Int): Any? {
            return getVideoAt(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Copies into the adapter's own list, so later edits to the passed list do not show until
         * this is called again.
         */
        fun setVideos(data: ArrayList<ChannelLive>) {
            videos.clear()
            videos.addAll(data)
            notifyDataSetChanged()
        }

        /**
         * Returns null only when the list is empty. Any other position must be within range.
         */
        fun getVideoAt(position: Int): ChannelLive? {
            return if (videos.size > 0) {
                videos[position]
            } else {
                null
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_detail, null)
                holder.mChannelName = view.findViewById(R.id.channel_name)
                holder.mEpgName = view.findViewById(R.id.epg_name)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            val item = getVideoAt(position)
            holder.mChannelName.text = item?.videoName
            holder.mEpgName.text = item?.epg?.name ?: ""
            // Rows are recycled, so both branches set colours. Otherwise a reused view could keep
            // an earlier highlight.
            if (item != null && item.videoId == channel.videoId) {
                holder.mChannelName.setTextColor(mContext.resources.getColor(R.color.theme_color, null))
                holder.mEpgName.setTextColor(mContext.resources.getColor(R.color.theme_color, null))
            } else {
                holder.mChannelName.setTextColor(mContext.resources.getColor(R.color.white, null))
                holder.mEpgName.setTextColor(mContext.resources.getColor(R.color.channel_detail, null))
            }
            // The listener looks up the row when clicked, not when bound. It posts two bus events
            // carrying the tapped channel, and the first is tagged with the channel name.
            view.setOnClickListener {
                val target = getVideoAt(position)
                if (target != null) {
                    val channelName = target.channelName
                    val event = BusEvent(5242883, target)
                    event.tag = "换台_$channelName"
                    EventBus.getDefault().post(event)
                    EventBus.getDefault().post(BusEvent(393271, target))
                }
            }
            return view
        }

        internal inner class ViewHolder {
            lateinit var mChannelName: TextView
            lateinit var mEpgName: TextView
        }

    }

    /**
     * Row adapter for the area page. setAreas swaps in the array by reference, and rows read from
     * it on every bind.
     */
    internal inner class AreaAdapter : BaseAdapter() {

        private var areas: Array<StringHolder?>? = null

        override fun getCount(): Int {
            return areas?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return getAreaAt(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun setAreas(areas: Array<StringHolder?>?) {
            this.areas = areas
            notifyDataSetChanged()
        }

        fun getAreaAt(position: Int): StringHolder? {
            return areas?.get(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(mContext).inflate(R.layout.item_area, parent, false)
                holder.mArea = view.findViewById(R.id.area)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            // An area is highlighted only when the current channel is a ChannelLive whose
            // channelName equals the area label. Any other channel leaves every area white.
            if (channel is ChannelLive) {
                val item = getAreaAt(position)
                if (TextUtils.equals(item?.string, (channel as ChannelLive).channelName)) {
                    holder.mArea.setTextColor(mContext.resources.getColor(R.color.theme_color, null))
                } else {
                    holder.mArea.setTextColor(mContext.resources.getColor(R.color.white, null))
                }
            } else {
                holder.mArea.setTextColor(mContext.resources.getColor(R.color.white, null))
            }
            holder.mArea.text = getAreaAt(position)?.string
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Records the group and offset and sets go. Moving to page 1 then fires
                    // onPageSelected, which applies them. For example, with row sizes [3, null,
                    // 2], tapping area 1 gives expandGroupIndex 1 and listPosition 4.
                    expandGroupIndex = position
                    listPosition = countPrecedingItems(position)
                    go = true
                    viewPager.currentItem = 1
                }
            })
            return view
        }

        internal inner class ViewHolder {

            lateinit var mArea: TextView

        }

    }

    /**
     * Provides four fixed pages, each inflated from the same layout and filled according to its
     * position.
     */
    inner class MenuPagerAdapter: PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. This
         * is how refresh rebinds the lists.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return 4
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Each time page 1 is built, a new ChannelExpandAdapter is created, and allChannelsList
         * and adapter are reassigned to the new views. All groups are then expanded.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_item, null)
            when (position) {
                0 -> {
                    val listView = view.findViewById<ListView>(R.id.listview_normal)
                    areaAdapter.setAreas(areas)
                    listView.adapter = areaAdapter
                }
                1 -> {
                    allChannelsList = view.findViewById(R.id.listview_expand)
                    val expandAdapter = ChannelExpandAdapter(switchChannelAllAdapter)
                    allChannelsList.setAdapter(expandAdapter)
                    val groupSize = expandAdapter.groupCount
                    for (i in 0 until groupSize) {
                        allChannelsList.expandGroup(i)
                    }
                    adapter = expandAdapter
                }
                2 -> {
                    val listView = view.findViewById<ListView>(R.id.listview_normal)
                    hotAdapter.setVideos(hotVideos)
                    listView.adapter = hotAdapter
                }
                3 -> {
                    val listView = view.findViewById<ListView>(R.id.listview_normal)
                    historyAdapter.setVideos(historyVideos)
                    listView.adapter = historyAdapter
                }
            }
            container.addView(view)
            return view
        }

    }

    /**
     * Gives the list position where an area's rows start, as the sum of the rows of the areas
     * before it: each area's header and its channels. Example: with sizes [3, null, 2], area 2
     * starts at 1 + 3 + 1 = 5.
     */
    private fun countPrecedingItems(areaPosition: Int): Int {
        if (areaPosition == 0) {
            return 0
        }
        var count = 0
        for (i in 0 until areaPosition) {
            // Each earlier area adds one header row plus its channel count.
            count += 1 + (sectionChannels?.get(i)?.size ?: 0)
        }
        return count
    }
}
