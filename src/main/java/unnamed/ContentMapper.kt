/*
 * Converts server response beans into the models the screens use: channel rows for a menu page,
 * episode and stream lists for on-demand and live detail, program guide entries, search results
 * and show headers. mapMenuDetail reads the sections of the first data entry and dispatches each
 * one on style.layout to an add*Section helper. Every helper appends to one shared rows list, so
 * rows come out in section order. Every feed passes through toChannelItem, which picks an item
 * class by content_type. The object keeps no state of its own, but mapVideoShow and mapLiveShow
 * also pass the red packet title to PrefsStore.
 */
package unnamed

import android.text.TextUtils
import com.quavabex.service.response.RspAllStream
import com.quavabex.service.response.RspEpgList
import com.quavabex.service.response.RspFeed
import com.quavabex.service.response.RspHotStream
import com.quavabex.service.response.RspLiveDetail
import com.quavabex.service.response.RspMenuDetail
import com.quavabex.service.response.RspMenuDetail.DataBean.SectionsBean
import com.quavabex.service.response.RspSearchResult
import com.quavabex.service.response.RspVideoDetail
import com.quavabex.types.ChannelInfo
import hjkdtv.moblie.R

object ContentMapper {

    // style.layout 常量
    const val LAYOUT_TYPE_SLIDE = 1 //轮播图
    const val LAYOUT_TYPE_FLATX = 2 //双屏横版列表,每个row两个item
    const val LAYOUT_TYPE_FLATY = 3 //三屏列表,每个row三个item
    /**
     * A section with this layout becomes an optional title row plus one row of type 7 that holds
     * NavIconBean items.
     */
    const val LAYOUT_TYPE_NAV = 4
    /**
     * Each feed of a section with this layout becomes its own row of type 11; addFeedRows uses 11
     * for further pages of such sections.
     */
    const val LAYOUT_TYPE_NEW = 7

    /**
     * 频道页
     */
    fun mapMenuDetail(menuDetail: RspMenuDetail): ArrayList<ChannelRow> {
        val rows = ArrayList<ChannelRow>()
        val data = menuDetail.data
        // Only data[0] is read, and any later entries are ignored; a null or empty data list
        // yields an empty result.
        if (data == null || data.isEmpty()) {
            return rows
        }
        val sectionsData = data[0].sections ?: return rows
        for (section in sectionsData) {
            // A section with a missing style or an unlisted layout value adds no rows.
            when (section.style?.layout) {
                LAYOUT_TYPE_SLIDE -> addSlideSection(rows, section)
                LAYOUT_TYPE_FLATX, LAYOUT_TYPE_FLATY -> addFlatSection(rows, section)
                LAYOUT_TYPE_NAV -> addNavSection(rows, section)
                LAYOUT_TYPE_NEW -> addNewLayoutSection(rows, section)
            }
        }
        return rows
    }

    /**
     * Emits one row of type 11 per feed, so three feeds give three rows, each holding at most one
     * item. A feed whose ad item is rejected still leaves an empty row.
     */
    private fun addNewLayoutSection(
        rows: ArrayList<ChannelRow>,
        section: RspMenuDetail.DataBean.SectionsBean
    ) {
        var row = ChannelRow(11)
        section.feeds?.let {
            for (feed in it) {
                val item = toChannelItem(feed)
                if (item != null) {
                    row.channels.add(item)
                }
                rows.add(row)
                row = ChannelRow(11) // 新的row再最下面， 防止最后一行引用被修改了
            }
        }
        // When paging is on, the id is written to every row already in rows, including rows added
        // by earlier sections, so a later paging section overwrites the id on those rows.
        if (section.style != null && section.style.paging) {
            if (rows.size > 0) {
                for (index in rows.indices) {//记录每行item的sectionid，后面需要到上拉加载，用到
                    rows[index].sectionId = section.id
                }
            }
        }
    }

    /**
     * Every feed becomes a NavIconBean in order, with no content_type filtering. A null section or
     * empty feeds give an empty list, and addNavSection then skips the nav row.
     */
    private fun mapFeedItems(section: SectionsBean?): List<NavIconBean> {
        val items = ArrayList<NavIconBean>()
        if (section != null && !AppUtils.isCollectionEmpty(section.feeds)) {
            section.feeds?.let {
                for (index in it.indices) {
                    val feed = it[index]
                    items.add(NavIconBean(feed))
                }
            }
        }
        return items
    }

    /**
     * Puts all of a slide section's items into one row with layoutType 6. The row is added even
     * when feeds is null, so it may be empty.
     */
    private fun addSlideSection(rows: ArrayList<ChannelRow>, section: SectionsBean) {
        val row = ChannelRow(0)
        row.layoutType = 6
        section.feeds?.let {
            for (feed in it) {
                val item = toChannelItem(feed)
                if (item != null) {
                    row.channels.add(item)
                }
            }
        }
        rows.add(row)
    }

    /**
     * A FLATX section with fewer than two feeds is dropped entirely. A named section gets a title
     * row first, using the first jump's name and url as its subtitle and link, or empty strings
     * when there are no jumps.
     */
    private fun addFlatSection(rows: ArrayList<ChannelRow>, section: SectionsBean) {
        if (AppUtils.isCollectionEmpty(section.feeds)) {
            return
        }
        if (section.style != null && section.style.layout == LAYOUT_TYPE_FLATX) {
            if (section.feeds != null && section.feeds.size < 2) {
                return
            }
        }
        if (!TextUtils.isEmpty(section.name)) {
            if (!AppUtils.isCollectionEmpty(section.jumps)) {
                val title = section.name
                val urlName = section.jumps?.get(0)?.name
                val url = section.jumps?.get(0)?.url
                addTitleRow(rows, title, urlName, url)
            } else {
                addTitleRow(rows, section.name, "", "")
            }
        }

        // style.layout falls back to 0 when style is null, but this method is only reached for
        // layouts 2 and 3.
        addGroupedFeedRows(rows, section.feeds, section.style?.layout ?: 0)

        // Same paging rule as addNewLayoutSection: every row in rows gets this section's id.
        if (section.style != null && section.style.paging) {
            if (rows.size > 0) {
                for (index in rows.indices) {//记录每行item的sectionid，后面需要到上拉加载，用到
                    rows[index].sectionId = section.id
                }
            }
        }
    }

    /**
     * Appends a further page of feeds to an existing rows list, grouped the same way as the first
     * page. Layouts 2 and 3 fill fixed-size rows, layout 11 gives one row per feed, and any other
     * layout adds nothing.
     */
    fun addFeedRows(rows: ArrayList<ChannelRow>, data: RspFeed?, layout: Int, sectionId: Int) {
        when (layout) {
            LAYOUT_TYPE_FLATX, LAYOUT_TYPE_FLATY -> {
                addGroupedFeedRows(rows, data?.data, layout)
            }
            11 -> {
                addFeedRowsByType(sectionId, data, rows)
            }
        }
    }

    /**
     * Works like addNewLayoutSection, but stamps each new row with sectionId as it is created
     * rather than after the loop, because no SectionsBean is available here.
     */
    private fun addFeedRowsByType(
        sectionId: Int,
        data: RspFeed?,
        rows: ArrayList<ChannelRow>
    ) {
        var row = ChannelRow(11)
        row.sectionId = sectionId
        data?.data?.let {
            for (feed in it) {
                val item = toChannelItem(feed)
                if (item != null) {
                    row.channels.add(item)
                }
                rows.add(row)
                row = ChannelRow(11)
                row.sectionId = sectionId
            }
        }
    }

    /**
     * Fills rows of itemCount items: 2 for FLATX, 3 for FLATY, otherwise 0. With FLATY and 7
     * feeds, two rows of 3 are added and the row holding the seventh item is not added.
     */
    private fun addGroupedFeedRows(
        rows: ArrayList<ChannelRow>,
        feeds: List<SectionsBean.FeedsBean>?,
        layout: Int
    ) {
        if (feeds == null) {
            return
        }
        var itemCount = 0
        when (layout) {
            LAYOUT_TYPE_FLATX -> {
                itemCount = 2
            }
            LAYOUT_TYPE_FLATY -> {
                itemCount = 3
            }
        }
        var row = ChannelRow(itemCount)

        for (feed in feeds) {
            val item = toChannelItem(feed)
            if (item != null) {
                row.channels.add(item)
                // The row's sectionId comes from the feed of its last non-null item.
                row.sectionId = feed.section_id
            }
            // With itemCount 0 this check never matches once an item is added, so all items
            // collect in one row that the end check then adds.
            if (row.channels.size == itemCount) {
                rows.add(row)
                row = ChannelRow(itemCount)
            }
        }

        // itemCount is compared against the layout constants, whose values 2 and 3 equal the row
        // sizes. A partial row is therefore kept only when itemCount is 0.
        if (row.channels.size > 0) {
            when (itemCount) {
                LAYOUT_TYPE_FLATX, LAYOUT_TYPE_FLATY -> {
                }
                else -> rows.add(row)
            }
        }
    }

    /**
     * The title row needs both a name and at least one feed. The nav row is added separately, and
     * only if mapFeedItems returns items.
     */
    private fun addNavSection(rows: ArrayList<ChannelRow>, section: SectionsBean) {
        if (!TextUtils.isEmpty(section.name) && !AppUtils.isCollectionEmpty(section.feeds)) {
            if (!AppUtils.isCollectionEmpty(section.jumps)) {
                val title = section.name
                val urlName = section.jumps?.get(0)?.name
                val url = section.jumps?.get(0)?.url
                addTitleRow(rows, title, urlName, url)
            } else {
                addTitleRow(rows, section.name, "", "")
            }
        }

        val feedItems = mapFeedItems(section)

        if (!AppUtils.isCollectionEmpty(feedItems)) {
            val navRow = ChannelRow(7)
            navRow.feedItems = feedItems
            rows.add(navRow)
        }
    }

    /**
     * Row type 1 is a header row; null inputs become empty strings.
     */
    private fun addTitleRow(rows: ArrayList<ChannelRow>, title: String?, urlName: String?, url: String?) {
        val titleRow = ChannelRow(1)
        titleRow.title = title ?: ""
        titleRow.subtitle = urlName ?: ""
        titleRow.url = url ?: ""
        rows.add(titleRow)
    }

    /**
     * An unknown content_type yields a BlankChannelItem rather than null. Only the ad path (type
     * 10) can return null, and callers skip null items.
     */
    private fun toChannelItem(feed: SectionsBean.FeedsBean): ChannelItem? {
        var item: ChannelItem? = BlankChannelItem()
        when (feed.content_type) {
            10 -> { // 广告
                item = toAdChannelItem(feed)
            }
            4 -> {
                item = SearchLiveChannel(feed)
            }
            1 -> {
                item = SearchVideo(feed)
            }
            14 -> {
                item = UrlItem(feed)
            }
            11 -> {
                item = TitleItem(feed)
            }
            2 -> {
                item = ColumnItem(feed)
            }
            19 -> {
                item = FeedItem(feed, FeedItem.getTypeVideo())
            }
            20 -> {
                item = FeedItem(feed, FeedItem.getTypeEpisode())
            }
        }

        return item
    }

    /**
     * An ad feed is shown only if AdManager has a config for its content_id and reports that
     * config's page and type as valid; otherwise this returns null.
     */
    private fun toAdChannelItem(feed: SectionsBean.FeedsBean): ChannelItem? {
        var item: ChannelItem? = null
        // 当广告开关打开的时才需要显示
        val id = feed.content_id
        val config = AdManager.getInstance().getConfig(id) ?: return null
        if (!AdManager.getInstance().isValid(config.page, config.type)) {
            return null
        } else {
            Logger.info("getChannelFromFeed", "getChannelFromFeed, AdPage = " + config.page + ", AdType = " + config.type)
        }

        item = BannerAdItem(feed)

        return item
    }

    /**
     * 视频点播页
     */
    fun mapVideoDetail(videoDetail: RspVideoDetail): VideoDetailResult {
        // Video-level properties are computed once and handed to every episode as the fallback for
        // episodes that have none of their own.
        val properties = toVideoProperties(videoDetail)
        val result = VideoDetailResult()
        val episodeData = videoDetail.data
        val episodes = episodeData?.episodes
        // A missing data object or episode list gives an empty list, so groups is also built from
        // an empty list.
        val eps = if (episodeData == null || episodes == null) {
            ArrayList<EpisodeItem>()
        } else {
            val items = ArrayList<EpisodeItem>(episodes.size)
            for (episode in episodes) {
                items.add(toEpisode(
                    episode,
                    episodeData.id,
                    properties,
                    toIntFlag(episodeData.total_episode)
                ))
            }
            items
        }
        result.episodes = eps
        result.groups = EpisodeGrouper.group(eps)//这里剧集分组了

        return result
    }

    private fun toVideoProperties(videoDetail: RspVideoDetail): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val data = videoDetail.data
        val pros = data?.properties
        if (pros != null && pros.isNotEmpty()) {
            for (p in pros) {
                properties.add(toVideoProperty(p))
            }
        }
        return properties
    }

    private fun toEpisodeProperties(episodeData: RspVideoDetail.DataBean.EpisodesBean): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val pros = episodeData.properties
        if (pros != null && pros.isNotEmpty()) {
            for (p in pros) {
                properties.add(toEpisodeProperty(p))
            }
        }
        return properties
    }

    /**
     * episodeCount receives the 0/1 flag from toIntFlag, not a count. streams starts empty and
     * gets one StreamItem per play_urls entry.
     */
    private fun toEpisode(
        episode: RspVideoDetail.DataBean.EpisodesBean,
        videoId: Int,
        properties: List<PropertyItem>,
        episodeCount: Int
    ): EpisodeItem {
        val item = EpisodeItem()
        item.id = episode.id
        item.videoId = videoId
        item.episodeCount = episodeCount
        item.sort = episode.sort
        item.title = episode.title ?: ""
        item.number = episode.number ?: ""
        item.downloadable = if (episode.downloadable) 1 else 0
        item.duration = episode.duration
        item.streams = ArrayList()
        item.isVipOnly = episode.vip_only
        // An episode's own properties replace the video-level list completely rather than merging
        // with it.
        item.properties = if (episode.properties != null && episode.properties.isNotEmpty()) {
            toEpisodeProperties(episode)
        } else {
            properties
        }
        val urls = episode.play_urls
        if (urls != null && urls.isNotEmpty()) {
            for (url in urls) {
                item.streams.add(toPlayUrl(url))
            }
        }
        return item
    }

    private fun toVideoProperty(bean: RspVideoDetail.DataBean.PropertiesBean): PropertyItem {
        val property = PropertyItem()
        property.name = bean.name
        var value = ""
        val tags = bean.tags
        if (tags != null && tags.isNotEmpty()) {
            for (tag in tags) {
                value = value + tag.name + "/"
            }
        }
        // Tags are joined with "/" and the last "/" is cut off. For tags "A","B": "A/B/" becomes
        // "A/B". With no tags the value is "".
        val position = value.lastIndexOf("/")
        if (position >= 0) {
            value = value.substring(0, position)
        }
        property.value = value
        return property
    }

    private fun toEpisodeProperty(bean: RspVideoDetail.DataBean.EpisodesBean.PropertiesBean): PropertyItem {
        val property = PropertyItem()
        property.name = bean.name
        var value = ""
        val tags = bean.tags
        if (tags != null && tags.isNotEmpty()) {
            for (tag in tags) {
                value = value + tag.name + "/"
            }
        }
        // Same rule as toVideoProperty: the tags' names joined with "/".
        val position = value.lastIndexOf("/")
        if (position >= 0) {
            value = value.substring(0, position)
        }
        property.value = value
        return property
    }

    /**
     * If urls is empty, get(0) throws, the exception is caught, and url and backupUrl stay unset.
     * A null urls leaves both null without throwing. Both fields get the same first entry.
     */
    private fun toPlayUrl(playUrl: RspVideoDetail.DataBean.EpisodesBean.PlayUrlsBean): StreamItem {
        val item = StreamItem()
        try {
            item.url = playUrl.urls?.get(0)
            item.backupUrl = playUrl.urls?.get(0)
        } catch (ignore: Exception) {
        }

        item.quality = playUrl.quality
        item.qualityLabel = qualityLabel(playUrl.quality)
        item.id = playUrl.id
        item.isVipOnly = playUrl.vip_only
        return item
    }

    /**
     * Builds one StreamItem per play URL, in input order, and each item also takes vip_only from
     * the live data.
     */
    fun mapLiveDetail(liveDetail: RspLiveDetail): ArrayList<StreamItem> {
        val streams = ArrayList<StreamItem>()
        val playUrls = liveDetail.data?.play_urls
        if (playUrls != null && playUrls.isNotEmpty()) {
            for (playUrl in playUrls) {
                streams.add(toLiveStream(playUrl, liveDetail.data))
            }
        }
        return streams
    }

    private fun toLiveStream(playUrl: RspLiveDetail.DataBean.PlayUrlsBean, data: RspLiveDetail.DataBean?): StreamItem {
        val stream = StreamItem()
        if (data == null) return stream
        stream.url = playUrl.p2p_url
        val urls = playUrl.urls
        // url prefers a non-empty p2p_url, then the first urls entry (even if that entry is
        // empty), then "".
        stream.url = if (!TextUtils.isEmpty(playUrl.p2p_url)) {
            playUrl.p2p_url
        } else if (urls != null &&urls.isNotEmpty()) {
            urls[0]
        } else {
            ""
        }
        stream.quality = playUrl.quality
        stream.newP2pUrl = playUrl.new_p2p_url
        stream.qualityLabel = qualityLabel(playUrl.quality)
        stream.id = playUrl.id
        stream.isVipOnly = data.vip_only
        stream.sharable = playUrl.sharable
        // playableUrl is the first non-empty entry of urls and ignores p2p_url, so it can differ
        // from url. It stays unset when every entry is empty.
        if (urls != null && urls.isNotEmpty()) {
            for (url in urls) {
                if (!TextUtils.isEmpty(url)) {
                    stream.playableUrl = url
                    break
                }
            }
        }
        return stream
    }

    /**
     * Flattens every day's entries into one list in input order, stamping each entry with the
     * channel's show and video fields. A day with a null epg list adds nothing.
     */
    fun mapEpgList(dataBeanList: List<RspEpgList.DataBean>, channel: ChannelInfo): List<EpgItem> {
        val list = ArrayList<EpgItem>()
        for (dataBean in dataBeanList) {
            val epg = dataBean.epg
            if (epg != null) {
                for (epgBean in epg) {
                    val epgItem = EpgItem()
                    epgItem.id = epgBean.id
                    epgItem.title = epgBean.title ?: ""
                    epgItem.startTime = EpgTimeUtil.format(epgBean.start)
                    epgItem.endTime = EpgTimeUtil.format(epgBean.end)
                    epgItem.streamId = epgBean.stream_id
                    epgItem.showName = channel.showName
                    epgItem.videoId = channel.videoId
                    epgItem.showId = channel.showId
                    // A blocked entry stays in the list but is marked unavailable.
                    epgItem.available = !epgBean.blocked
                    epgItem.videoName = channel.videoName
                    epgItem.playType = channel.playType
                    list.add(epgItem)
                }
            }
        }
        return list
    }

    /**
     * Fills only id, title, start time and stream id; no end time and no channel fields are set.
     */
    fun toAllStreamEpg(epgBean: RspAllStream.DataBean.SectionsBean.FeedsBean.EpgsBean): EpgItem {
        val epgItem = EpgItem()
        epgItem.id = epgBean.id
        epgItem.title = epgBean.title ?: ""
        epgItem.startTime = EpgTimeUtil.format(epgBean.start)
        epgItem.streamId = epgBean.stream_id
        return epgItem
    }

    /**
     * Fills the same fields as toAllStreamEpg, taken from the hot-stream bean.
     */
    fun toHotStreamEpg(epgBean: RspHotStream.DataBean.EpgsBean): EpgItem {
        val epgItem = EpgItem()
        epgItem.id = epgBean.id
        epgItem.title = epgBean.title ?: ""
        epgItem.startTime = EpgTimeUtil.format(epgBean.start)
        epgItem.streamId = epgBean.stream_id
        return epgItem
    }

    /**
     * Maps entries the same way as mapEpgList but groups them by day. A null date becomes the key
     * "", and a later day with the same key replaces the earlier list.
     */
    fun mapEpgListByDate(
        dataBeanList: List<RspEpgList.DataBean>,
        channel: ChannelInfo
    ): HashMap<String, List<EpgItem>> {
        val map = HashMap<String, List<EpgItem>>()

        for (dataBean in dataBeanList) {
            val epg = dataBean.epg

            if (epg != null) {
                val items = ArrayList<EpgItem>()
                for (epgBean in epg) {
                    val epgItem = EpgItem()
                    epgItem.id = epgBean.id
                    epgItem.title = epgBean.title ?: ""
                    epgItem.startTime = EpgTimeUtil.format(epgBean.start)
                    epgItem.endTime = EpgTimeUtil.format(epgBean.end)
                    epgItem.streamId = epgBean.stream_id
                    epgItem.showName = channel.showName
                    epgItem.videoId = channel.videoId
                    epgItem.showId = channel.showId
                    epgItem.available = !epgBean.blocked
                    epgItem.videoName = channel.videoName
                    epgItem.playType = channel.playType
                    items.add(epgItem)
                }
                map[dataBean.date ?: ""] = items
            }
        }

        return map
    }

    /**
     * Values outside 1 to 5 fall back to the label for quality 1.
     */
    private fun qualityLabel(quality: Int): String {
        return when (quality) {
            1 -> ResourceHelper.getString(R.string.video_quality_1)
            2 -> ResourceHelper.getString(R.string.video_quality_2)
            3 -> ResourceHelper.getString(R.string.video_quality_3)
            4 -> ResourceHelper.getString(R.string.video_quality_4)
            5 -> ResourceHelper.getString(R.string.video_quality_5)
            else -> ResourceHelper.getString(R.string.video_quality_1)
        }
    }

    // 搜索页
    fun toSearchChannels(liveChannels: List<RspSearchResult.DataBean>): ArrayList<BaseFeed> {
        // Wraps each search result one to one in a SearchLiveChannel, with no filtering.
        val searchLiveChannels = ArrayList<BaseFeed>()
        for (channel in liveChannels) {
            searchLiveChannels.add(SearchLiveChannel(channel))
        }
        return searchLiveChannels
    }

    fun toSearchVideos(list: List<RspSearchResult.DataBean>): ArrayList<SearchVideo> {
        val videos = ArrayList<SearchVideo>()
        for (video in list) {
            videos.add(SearchVideo(video))
        }
        return videos
    }

    /**
     * videoId and videoName start as the show's own id and title and are replaced by the first
     * episode's id and title when there is one. showId and showName always keep the show's values.
     */
    fun mapVideoShow(videoDetail: RspVideoDetail): VideoShow {
        val show = VideoShow()
        val dataBean = videoDetail.data
        if (dataBean != null) {
            show.videoId = dataBean.id
            show.videoName = dataBean.title
            val episodes = dataBean.episodes

            if (episodes != null && episodes.isNotEmpty()) {
                show.videoId = dataBean.episodes?.get(0)?.id ?: 0
                show.videoName = dataBean.episodes?.get(0)?.title ?: ""
            }
            show.showId = dataBean.id
            show.showName = dataBean.title
            show.thumbY = dataBean.thumb_y ?: ""
            // playType is 1 for shows mapped here and 4 for live shows mapped by mapLiveShow.
            show.playType = 1
            show.isVipOnly = dataBean.vip_only
            show.episodeFlag = toIntFlag(dataBean.total_episode)
            show.redPacket = dataBean.red_packet ?: ""
            // Passes this show's red_packet_title to PrefsStore on every call.
            PrefsStore.INSTANCE.setRedPacketTitle(dataBean.red_packet_title)
            val properties = toVideoProperties(videoDetail)
            val tempEpisodes = dataBean.episodes
            // Unlike mapVideoDetail, a null episode list leaves episodes null rather than empty.
            val eps = if (tempEpisodes == null) {
                null
            } else {
                val items = ArrayList<EpisodeItem>()
                for (episode in tempEpisodes) {
                    items.add(
                        toEpisode(
                            episode,
                            dataBean.id,
                            properties,
                            toIntFlag(dataBean.total_episode)
                        )
                    )
                }
                items
            }
            show.episodes = eps
            show.properties = properties
        }


        return show
    }

    /**
     * Returns null when data is null. If an exception is thrown after the LiveShow is created, it
     * is swallowed and the partly filled show is returned.
     */
    fun mapLiveShow(liveDetail: RspLiveDetail): LiveShow? {
        var show: LiveShow? = null
        val data = liveDetail.data ?: return show
        try {
            show = LiveShow()

            show.videoId = data.id
            show.videoName = data.title

            show.showId = data.id
            show.showName = data.title
            show.thumb = data.thumb ?: ""
            show.playType = 4
            show.streams = mapLiveDetail(liveDetail)
            show.redPacket = data.red_packet ?: ""
            PrefsStore.INSTANCE.setRedPacketTitle(data.red_packet_title)
        } catch (ex: Exception) {
        }
        return show
    }

    /**
     * Any value other than 1, including 0 and negatives, maps to 0.
     */
    private fun toIntFlag(flag: Int) = if (flag == 1) 1 else 0
}
