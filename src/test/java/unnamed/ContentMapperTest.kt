/*
 * Robolectric tests of ContentMapper turning server responses into display rows and models. Each
 * test fetches a response from the local test server, maps it, and compares the mapped values with
 * the raw response fields, so expectations follow the server data rather than fixed copies. Menu
 * sections become rows whose viewType and layoutType encode the layout, and feed pages append
 * rows. Video and live details become shows with episodes and streams, EPG lists are grouped by
 * date, and search results split into live channels and videos.
 */
package unnamed

import com.quavabex.service.response.RspEpgList
import com.quavabex.types.ChannelInfo
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ContentMapperTest {

    @Before
    fun startServer() = ServerCalls.start()

    /**
     * Fetches a menu page by tablet id: 1 holds the mixed home sections and 2 a news section in
     * the server's data.
     */
    private fun menu(tablet: Int) = api(MenuService::class.java).getMenuDetail(params("tablet_id" to tablet)).blockingFirst()

    @Test
    fun menuPageMapsToCarouselTitleSlotAndNavRows() {
        val response = menu(1)
        val sections = response.data[0].sections
        val rows = ContentMapper.mapMenuDetail(response)

        // The slide section becomes the first row, with layoutType 6, and keeps its feeds in
        // order.
        val slide = sections.first { it.style.layout == ContentMapper.LAYOUT_TYPE_SLIDE }
        assertEquals(6, rows[0].layoutType)
        // Turning each channel back into 4 or 1 compares order and kind in one list: content type
        // 4 feeds must map to LiveItem and the rest to SearchVideo.
        assertEquals(slide.feeds.map { it.content_type }, rows[0].channels.map { if (it is LiveItem) 4 else 1 })
        assertTrue(rows[0].channels.filter { it !is LiveItem }.all { it is SearchVideo })

        // A titled two-per-row section with a jump: a title row holding the jump, then full rows.
        val flatX = sections.first { it.style.layout == ContentMapper.LAYOUT_TYPE_FLATX }
        val titleIndex = rows.indexOfFirst { it.viewType == 1 && it.title == flatX.name }
        assertEquals(flatX.jumps[0].name, rows[titleIndex].subtitle)
        assertEquals(flatX.jumps[0].url, rows[titleIndex].url)
        // Two-per-row rows follow the title row directly. With 5 feeds, 5 / 2 = 2 full rows are
        // expected, and only the first 4 titles are compared, so an odd last feed has no row.
        val pairs = rows.drop(titleIndex + 1).takeWhile { it.viewType == 2 }
        assertEquals(flatX.feeds.size / 2, pairs.size)
        assertEquals(flatX.feeds.map { it.title }.take(pairs.size * 2), pairs.flatMap { r -> r.channels.map { it.title } })

        val flatY = sections.first { it.style.layout == ContentMapper.LAYOUT_TYPE_FLATY }
        val triples = rows.filter { it.viewType == 3 }
        // Likewise for three per row: 7 feeds give 2 rows, and every row must hold exactly three.
        assertEquals(flatY.feeds.size / 3, triples.size)
        assertTrue(triples.all { it.channels.size == 3 })

        val nav = sections.first { it.style.layout == ContentMapper.LAYOUT_TYPE_NAV }
        // single requires exactly one row of viewType 7, and its feedItems must carry the nav
        // feeds' titles and urls.
        val navRow = rows.single { it.viewType == 7 }
        assertEquals(nav.feeds.map { it.title }, navRow.feedItems.map { it.title })
        assertEquals(nav.feeds[0].url, navRow.feedItems[0].url)

        val liveRows = rows.filter { r -> r.channels.isNotEmpty() && r.channels.all { it is SearchLiveChannel } }
        // At least two rows must consist of live channels only.
        assertTrue(liveRows.size >= 2)
    }

    @Test
    fun newsPageAndItsNextPagesMapToOneRowPerFeed() {
        val response = menu(2)
        val section = response.data[0].sections[0]
        val rows = ContentMapper.mapMenuDetail(response)
        // The news layout yields one row per feed, all of viewType 11, each tagged with the
        // section id and holding a single FeedItem.
        assertEquals(section.feeds.size, rows.size)
        assertTrue(rows.all { it.viewType == 11 && it.sectionId == section.id && it.channels.size == 1 })
        val first = section.feeds[0]
        val item = rows[0].channels[0] as FeedItem
        assertEquals(first.title, item.title)
        assertEquals(first.recommend, item.recommend)
        // Content type 19 maps to the video position; any other type maps to the episode position.
        assertEquals(if (first.content_type == 19) FeedItem.getTypeVideo() else FeedItem.getTypeEpisode(), item.position)
        // The publish time is reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm, dropping the
        // year and the seconds.
        assertEquals(SimpleDateFormat("MM-dd HH:mm", Locale.US).format(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(first.published_at)!!), item.publishedDate)

        // The next page is requested after the last shown feed's id, and addFeedRows appends to
        // the same list in place with the given view type and section id.
        val next = api(FeedService::class.java).getFeed(params("section_id" to section.id, "limit" to 4,
            "last_id" to section.feeds.last().id)).blockingFirst()
        ContentMapper.addFeedRows(rows, next, 11, section.id)
        assertEquals(section.feeds.size + next.data.size, rows.size)
        assertEquals(next.data.map { it.title }, rows.takeLast(next.data.size).map { it.channels[0].title })
        assertTrue(rows.all { it.sectionId == section.id })
    }

    @Test
    fun videoDetailMapsToShowWithEpisodesPropertiesAndStreams() {
        val response = api(VideoDetailApi::class.java).fetchVideoDetail(params("id" to 101)).blockingFirst()
        val data = response.data
        val show = ContentMapper.mapVideoShow(response)
        assertEquals(data.id, show.showId)
        assertEquals(data.episodes[0].id, show.videoId)
        // playType 1 marks a video show, against 4 for the live show and EPG channel below.
        assertEquals(1, show.playType)
        // Mapping also stores the red packet title in PrefsStore as a side effect.
        assertEquals(data.red_packet_title, PrefsStore.INSTANCE.redPacketTitle)
        assertEquals(data.properties.map { it.name }, show.properties.map { it.name })
        assertEquals(data.properties[0].tags[0].name, show.properties[0].value)

        val episodes = show.episodes!!
        assertEquals(data.episodes.size, episodes.size)
        val source = data.episodes[0]
        assertEquals(source.play_urls.size, episodes[0].streams.size)
        assertEquals(source.play_urls[0].urls[0], episodes[0].streams[0].url)
        // Quality numbers 1 to 5 map to label resources; getValue throws for any other quality,
        // failing the test.
        val labels = mapOf(1 to R.string.video_quality_1, 2 to R.string.video_quality_2, 3 to R.string.video_quality_3,
            4 to R.string.video_quality_4, 5 to R.string.video_quality_5)
        assertEquals(ResourceHelper.getString(labels.getValue(source.play_urls[0].quality)), episodes[0].streams[0].qualityLabel)
        assertEquals(data.episodes.map { it.vip_only }, episodes.map { it.isVipOnly })

        val detail = ContentMapper.mapVideoDetail(response)
        assertEquals(data.episodes.map { it.id }, detail.episodes.map { it.id })
        // The groups partition the episodes: flattened in order, they equal the episode list.
        assertEquals(detail.episodes, detail.groups.flatten())
    }

    @Test
    fun aPropertyOfSeveralTagsShowsThemAll() {
        // A hand-built response in which the first episode has properties of its own and the
        // second has none.
        val response = com.google.gson.Gson().fromJson("""{"data":{"id":1,
            "properties":[{"name":"类型","tags":[{"name":"剧情"},{"name":"都市"}]}],
            "episodes":[{"id":11,"properties":[{"name":"看点","tags":[{"name":"真实事件"},{"name":"改编"}]}]},{"id":12}]}}""",
            com.quavabex.service.response.RspVideoDetail::class.java)
        val episodes = ContentMapper.mapVideoDetail(response).episodes
        // A property's tags join with a slash; the episode without properties takes the show's, as
        // the second assertion shows.
        assertEquals("真实事件/改编", episodes[0].properties[0].value)
        assertEquals("剧情/都市", episodes[1].properties[0].value)
    }

    @Test
    fun liveDetailMapsToShowPreferringP2pUrls() {
        val response = api(ChannelApi::class.java).getLiveDetail(params("id" to 201)).blockingFirst()
        val show = ContentMapper.mapLiveShow(response)!!
        assertEquals(4, show.playType)
        assertEquals(response.data.title, show.videoName)
        response.data.play_urls.forEachIndexed { i, urls ->
            val stream = show.streams[i]
            // The url prefers a non-empty p2p_url and otherwise uses the first plain url;
            // playableUrl is always the first non-empty plain url.
            assertEquals(if (urls.p2p_url.isNullOrEmpty()) urls.urls[0] else urls.p2p_url, stream.url)
            assertEquals(urls.urls.first { it.isNotEmpty() }, stream.playableUrl)
            assertEquals(urls.sharable, stream.sharable)
        }
        // A response with no data maps to null rather than throwing.
        assertNull(ContentMapper.mapLiveShow(com.quavabex.service.response.RspLiveDetail()))
    }

    @Test
    fun epgListsMapByDate() {
        // Today and tomorrow as yyyy-MM-dd, with 86,400,000 ms per day; both are requested in one
        // call.
        val days = (0..1).map { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + it * 86_400_000L)) }
        val response: RspEpgList = api(ChannelApi::class.java)
            .getEpgs(params("channel_id" to 201, "dates" to days)).blockingFirst()
        val channel = ChannelInfo().apply { showName = "星海"; videoId = 201; videoName = "星海"; playType = 4 }

        val byDate = ContentMapper.mapEpgListByDate(response.data, channel)
        assertEquals(days.toSet(), byDate.keys)
        val today = byDate.getValue(days[0])
        val source = response.data[0].epg
        assertEquals(source.map { it.title }, today.map { it.title })
        assertEquals(EpgTimeUtil.format(source[0].start), today[0].startTime)
        // available is the negation of blocked for every programme.
        assertEquals(source.map { !it.blocked }, today.map { it.available })
        // Every entry takes the channel's videoId and playType and must start before it ends.
        assertTrue(today.all { it.videoId == 201 && it.playType == 4 && it.startTime < it.endTime })

        // mapEpgList flattens all days into one list, so its size is the sum of the days'
        // programmes.
        assertEquals(response.data.sumOf { it.epg.size }, ContentMapper.mapEpgList(response.data, channel).size)
    }

    @Test
    fun searchResultsMapToVideosAndLiveChannels() {
        val results = api(SearchApi::class.java).search(params("keyword" to "星")).blockingFirst().data
        // Content type 4 marks live results; the keyword must yield both kinds, or the mapping
        // checks would test nothing.
        val (live, videos) = results.partition { it.content_type == 4 }
        assertTrue(live.isNotEmpty() && videos.isNotEmpty())

        val channels = ContentMapper.toSearchChannels(live)
        assertEquals(live.map { it.title }, channels.map { it.title })
        assertTrue(channels.all { it is LiveItem && it.contentType == 4 })
        assertEquals(videos.map { it.content_id }, ContentMapper.toSearchVideos(videos).map { it.contentId })
    }
}
