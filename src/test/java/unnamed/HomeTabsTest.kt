/*
 * Robolectric tests of the home and news tab fragments, their pages and link routing, run against
 * the local test server. show hosts a fragment in a bare FragmentActivity, passing the tab's pages
 * as a serialized argument. page switches the ViewPager and polls until the child page has a view
 * and rows. Tests then click views and take the next started intent from the application shadow to
 * see where navigation went. Every activity built is kept in screens and destroyed after the test.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewGroup
import android.widget.TextView
import com.quavabex.home.CarouselView
import org.robolectric.android.controller.ActivityController
import android.webkit.WebView
import android.widget.GridView
import com.google.gson.Gson
import com.quavabex.home.MultiModuleActivity
import com.quavabex.search.SearchActivity
import org.greenrobot.eventbus.EventBus
import com.quavabex.news.newsdetail.article.ArticleWebActivity
import com.quavabex.news.newsdetail.gallery.GalleryActivity
import com.quavabex.service.response.RspConfig
import com.quavabex.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    /** The home tab's PagesBean as the bottom tab host hands it over: menu pages 1 and 2, and a web tab. */
    private val homeTab = """{"id":100,"name":"首页","type":1,"alias":"home","pages":[
        {"id":1,"name":"推荐","type":1},{"id":2,"name":"资讯","type":1},
        {"id":3,"name":"剧集","type":3,"url":"http://127.0.0.1:18080/pages/series"}]}"""

    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ServerCalls.start()
    }

    private val screens = ArrayList<ActivityController<*>>()

    /** Screens close with their test, as on a device, so their pages leave the bus. */
    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
    }

    /**
     * The pages JSON is parsed into a PagesBean under ChannelRepository's key before the fragment
     * is added; commitNow attaches it synchronously, so its view exists on return.
     */
    private fun <T : MultiPageFragment> show(fragment: T, pages: String): T {
        val activity = Robolectric.buildActivity(android.support.v4.app.FragmentActivity::class.java).setup().also { screens.add(it) }.get()
        fragment.arguments = Bundle().apply {
            putSerializable(ChannelRepository.pagesKey(), Gson().fromJson(pages, RspConfig.DataBean.PagesBean::class.java))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * The view is inflated through data binding, so the binding is recovered from the root view;
     * each !! fails the test if the view or binding is absent.
     */
    private fun binding(fragment: MultiPageFragment): FragmentMultiPageBinding =
            android.databinding.DataBindingUtil.getBinding(fragment.view!!)!!

    private fun pageBinding(fragment: Fragment): PageBinding = android.databinding.DataBindingUtil.getBinding(fragment.view!!)!!

    /** The page at position once its rows are shown. */
    private fun page(home: MultiPageFragment, position: Int): PageBinding {
        binding(home).viewPager.currentItem = position
        // Page fragments carry their position as an argument; the -1 default keeps fragments
        // without one from matching position 0.
        waitUntil { home.childFragmentManager.fragments.any { it.arguments?.getInt("position", -1) == position && it.view != null } }
        val page = pageBinding(home.childFragmentManager.fragments.first { it.arguments?.getInt("position", -1) == position })
        // Waits for laid-out children as well as data, since view holders are looked up by
        // position straight after.
        waitUntil { (page.recyclerView.adapter?.itemCount ?: 0) > 0 && page.recyclerView.childCount > 0 }
        return page
    }

    private fun rowTypes(page: PageBinding): List<Int> {
        val adapter = page.recyclerView.adapter!!
        return (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
    }

    /**
     * Each call takes the intent off the queue, so successive calls see successive launches, and
     * null means nothing was started.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun homeTabShowsItsMenuPagesAsTabsAndAPageItsRows() {
        val home = show(HomePageFragment(), homeTab)
        val strip = binding(home).tabStrip
        // Without a saved order, the tabs follow the order of the pages.
        assertEquals(listOf("推荐", "资讯", "剧集"), (0 until 3).map { strip.getTabView(it)!!.text.toString() })

        val page = page(home, 0)
        // The carousel header, then the rows of menu 1's sections: title and two-slot rows, a
        // three-slot row, a titled nav row, a titled two-slot row of live channels.
        assertEquals(listOf(100, 1, 2, 2, 1, 3, 1, 7, 1, 2, 2), rowTypes(page))
        // Position 0 is the carousel header; its first child must be a CarouselView with three
        // slides.
        val header = page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        assertEquals(3, (header.getChildAt(0) as CarouselView).pager.adapter!!.count)
        val adapter = page.recyclerView.adapter as HomeMultiAdapter
        val title = page.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup
        // Row 1 is the title of the first data item, with its text in the row's second child.
        assertEquals(adapter.getData()[0].title, (title.getChildAt(1) as TextView).text.toString())
        val pair = page.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup
        // Row 2 shows the second card of the second data item; the child indexes follow the row
        // layout.
        assertEquals(adapter.getData()[1].items[1].title, ((pair.getChildAt(1) as ViewGroup).getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun savedTabOrderComesFirstAndSwitchTabEventsAndSearchWork() {
        // The saved order lists page ids: listed pages come first in that order (3, then 1), and
        // the unlisted page 2 follows.
        PrefsStore.INSTANCE.setShowMenuInfo(app, "[\"3\",\"1\"]")
        val home = show(HomePageFragment(), homeTab)
        val strip = binding(home).tabStrip
        assertEquals(listOf("剧集", "推荐", "资讯"), (0 until 3).map { strip.getTabView(it)!!.text.toString() })

        // The switchTab event names its tab by title, which sits at index 2 after the reordering.
        EventBus.getDefault().post(EventMessage(AppKeys.EventType.switchTab, "资讯"))
        assertEquals(2, binding(home).viewPager.currentItem)

        // The search icon opens SearchActivity with the pages module name as apiName.
        binding(home).icon.performClick()
        val search = nextStarted()!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals(ChannelRepository.pagesModule(), search.getStringExtra("apiName"))
    }

    @Test
    fun tappingACardOrANavIconRoutesItsLink() {
        val page = page(show(HomePageFragment(), homeTab), 0)
        (page.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup).getChildAt(0).performClick()
        // The card click's intent is already queued; scrolling brings the nav row at position 7
        // into view so its holder exists.
        page.recyclerView.scrollToPosition(7)
        waitUntil { page.recyclerView.findViewHolderForAdapterPosition(7) != null }
        val detail = nextStarted()!!
        assertEquals("com.quavabex.play.PlayDetailActivity", detail.component!!.className)

        val nav = page.recyclerView.findViewHolderForAdapterPosition(7)!!.itemView as ViewGroup
        nav.getChildAt(0).performClick()
        val web = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The nav icon's link is a plain web URL, so it opens in WebViewActivity.
        assertEquals("http://127.0.0.1:18080/pages/series", web.getStringExtra(WebViewActivity.urlKey))
    }

    @Test
    fun pullingDownReloadsThePageAndTheEndLoadsTheNextFeedPage() {
        val home = show(HomePageFragment(), homeTab)
        val page = page(home, 1)
        // page_size news first; scrolling to the end asks for the next feed page (9 more at most).
        assertEquals(4, page.recyclerView.adapter!!.itemCount)
        // Scrolling far past the end requests the next feed page, which brings the count to 9.
        page.recyclerView.scrollBy(0, 10_000)
        waitUntil { page.recyclerView.adapter!!.itemCount == 9 }
        assertEquals(List(9) { 11 }, rowTypes(page))

        // The refresh listener has no public getter, so reflection reads SwipeRefreshLayout's
        // private mListener from the swipe target and calls onRefresh; the reload brings back only
        // the first page's 4 rows.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(page.swipeLayout.findViewById(hjkdtv.moblie.R.id.swipe_target)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { page.recyclerView.adapter!!.itemCount == 4 }
    }

    @Test
    fun aPagedTwoCardSectionLoadsOnAfterItsLastCard() {
        val page = page(show(HomePageFragment(), """{"id":100,"name":"首页","type":1,"alias":"home","pages":[{"id":4,"name":"热播","type":1}]}"""), 0)
        // The title row and two rows of two; the next feed page starts after the second row's second card,
        // once it shows (on a tall screen it shows at once, and the next page may be in before this line).
        page.recyclerView.scrollBy(0, 10_000)
        // The flattened titles of all data items must include the next page's cards, six in all
        // and in order.
        waitUntil { page.recyclerView.adapter!!.itemCount == 4 }
        assertEquals(listOf("山海长歌", "江城往事", "云端之上", "星河远航", "熊猫的四季", "小城故事"),
            (page.recyclerView.adapter as HomeMultiAdapter).getData().flatMap { it.items }.map { it.title })
    }

    @Test
    fun theCategoryPopupOpensTheChosenPage() {
        val home = show(HomePageFragment(), homeTab)
        binding(home).categoryButton.performClick()
        // The popup exists only after the click, so it is read afterwards.
        val popup = home.tabAdapter!!.popup!!
        assertTrue(popup.isShowing)
        val grid = popup.contentView as GridView
        // Clicking grid item 1 selects page index 1, which the ViewPager reaches asynchronously.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        waitUntil { binding(home).viewPager.currentItem == 1 }
    }

    @Test
    fun newsTabShowsItsPagesAndANewsRowOpensItsArticleOrGallery() {
        val news = show(NewsFragment(), """{"id":200,"name":"资讯","type":1,"alias":"news","pages":[{"id":2,"name":"资讯","type":1}]}""")
        assertEquals("资讯", binding(news).tabStrip.getTabView(0)!!.text.toString())
        val page = page(news, 0)

        // A news row opens by its kind: the first row an article, the second a gallery, each with
        // its content id as a string extra.
        page.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = nextStarted()!!
        assertEquals(ArticleWebActivity::class.java.name, article.component!!.className)
        assertEquals("301", article.getStringExtra(AppConfig.IntentKey.keyContentId))

        page.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val gallery = nextStarted()!!
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals("302", gallery.getStringExtra(AppConfig.IntentKey.keyContentId))
    }

    @Test
    fun aWebTabLoadsItsPageAndBackGoesBackInsideIt() {
        val home = show(HomePageFragment(), homeTab)
        binding(home).viewPager.currentItem = 2
        // Index 2 is the web tab, so its child is a WebViewFragment loading the page's url.
        waitUntil { home.childFragmentManager.fragments.any { it is WebViewFragment && it.view != null } }
        val web = home.childFragmentManager.fragments.first { it is WebViewFragment }
        val view = web.view!!.findViewById<WebView>(hjkdtv.moblie.R.id.iwv)
        assertEquals("http://127.0.0.1:18080/pages/series", shadowOf(view).lastLoadedUrl)

        // With history available, the web view consumes back: handleBackPressed returns true and
        // goBack runs once.
        shadowOf(view).setCanGoBack(true)
        assertTrue(home.handleBackPressed())
        assertEquals(1, shadowOf(view).goBackInvocations)
    }

    /**
     * Returns the intent the router started, or null if it started none.
     */
    private fun route(link: String): Intent? {
        SchemeRouter.INSTANCE.route(link)
        return nextStarted()
    }

    @Test
    fun schemeLinksOpenTheirScreens() {
        // Video and stream links both pass a Channel extra, and the stream one uses play type 4.
        assertEquals(101, (route("cibn://video?id=101")!!.getSerializableExtra("channel") as Channel).showId)
        val live = route("cibn://stream?id=201")!!.getSerializableExtra("channel") as Channel
        assertEquals(4, live.playType)
        // A type 1 page link opens MultiModuleActivity with its id as the menu extra.
        route("cibn://page?type=1&id=2&title=资讯")!!.let {
            assertEquals(MultiModuleActivity::class.java.name, it.component!!.className)
            assertEquals("2", it.getStringExtra("menu"))
        }
        assertEquals("301", route("cibn://article?id=301")!!.getStringExtra(AppConfig.IntentKey.keyContentId))
        assertEquals(GalleryActivity::class.java.name, route("cibn://gallery?id=302")!!.component!!.className)
        assertEquals("http://127.0.0.1:18080/columns/601", route("http://127.0.0.1:18080/columns/601")!!.getStringExtra(WebViewActivity.urlKey))
        // A type 4 page carries its target as an encoded url parameter; the inner link's
        // category_id arrives as the int extra tabletCategoryId.
        val library = Uri.encode("cibn://library?category_id=7&title=电影")
        route("cibn://page?type=4&url=$library")!!.let {
            assertEquals(com.quavabex.videofilter.VideoFilterActivity::class.java.name, it.component!!.className)
            assertEquals(7, it.getIntExtra("tabletCategoryId", 0))
        }
    }

    @Test
    fun aLinkWithAMissingOrNonNumericIdOpensNothing() {
        // A non-numeric id, a missing id and a page link without an id all start nothing.
        assertNull(route("cibn://video?id=abc"))
        assertNull(route("cibn://article"))
        assertNull(route("cibn://page?type=1"))
    }

    @Test
    fun aMenuPageOpensOnItsOwnScreen() {
        val intent = route("cibn://page?type=1&id=2&title=资讯")!!
        // The routed intent alone is enough to build the screen; its first fragment is the page,
        // which loads menu 2's four news rows.
        val activity = Robolectric.buildActivity(MultiModuleActivity::class.java, intent).setup().also { screens.add(it) }.get()
        val page = pageBinding(activity.supportFragmentManager.fragments[0])
        waitUntil { (page.recyclerView.adapter?.itemCount ?: 0) == 4 }
    }
}
