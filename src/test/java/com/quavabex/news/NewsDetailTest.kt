/*
 * Checks the news article and photo gallery screens against the test server. Each screen is built
 * with Robolectric from an intent carrying the content id. Its data binding is then taken from the
 * root view of the content. Helpers wait on a view state that only the loaded data sets, such as
 * the progress bar gone or the counter filled, before anything is asserted. Article tests read the
 * HTML last loaded into the WebView and the empty state, including the offline case. Gallery tests
 * drive the pager with synthetic taps and a fake drag.
 */
package com.quavabex.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import com.quavabex.news.custom.photodraweeview.PhotoDraweeView
import com.quavabex.news.newsdetail.article.ArticleWebActivity
import com.quavabex.news.newsdetail.gallery.GalleryActivity
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.ArticleWebActivityBinding
import unnamed.GalleryActivityBinding
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {

    /**
     * Read through a getter so each use takes the application of the test that is running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ServerCalls.start()
    }

    private fun intentFor(target: Class<*>, id: String) =
        Intent(context, target).putExtra(AppConfig.IntentKey.keyContentId, id)

    /** The binding of the screen that the id opens (the content view's root). */
    private fun <T : ViewDataBinding> open(target: Class<out Activity>, id: String): T {
        val activity = Robolectric.buildActivity(target, intentFor(target, id)).setup().get()
        // The first child of android.R.id.content is the view given to setContentView; getBinding
        // returns null if it was not bound, and the !! then fails the test.
        return DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    private fun openArticle(id: String): ArticleWebActivityBinding {
        val binding = open<ArticleWebActivityBinding>(ArticleWebActivity::class.java, id)
        // The article loads asynchronously; the progress view turning GONE marks the end of
        // loading, whether content or the empty state follows.
        waitUntil { binding.progress.visibility == View.GONE }
        return binding
    }

    private fun articleHtml(binding: ArticleWebActivityBinding): String? =
        shadowOf(binding.articleWebRoot as WebView).lastLoadDataWithBaseURL?.data

    @Test
    fun articleShowsItsTitleSourceDateAndBody() {
        val binding = openArticle("301")

        val html = articleHtml(binding)!!
        assertTrue(html.contains("<h1>城市夜经济持续升温，多地推出夜间文旅活动</h1>"))
        assertTrue(html.contains("本台新闻中心"))
        assertTrue(html.contains("10-20 09:30"))
        // The blanks after each <p> are gone.
        assertTrue(html.contains("<p>国庆假期后，多地夜间消费依然活跃。</p><p>各地推出夜游"))
        assertEquals("资讯", binding.toolbar.title.text.toString())
        assertEquals(View.GONE, binding.emptyView.visibility)
    }

    @Test
    fun unknownArticleShowsTheEmptyState() {
        val binding = openArticle("999")

        // An id the server does not know leads to no HTML being loaded at all.
        assertNull(articleHtml(binding))
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(context.getString(R.string.detect_content), binding.emptyText.text.toString())
    }

    @Test
    fun withoutNetworkTheEmptyStateSaysSo() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the screen shows the network message and the no-network icon
        // instead of the content message.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val binding = openArticle("999")

        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(context.getString(R.string.detect_network), binding.emptyText.text.toString())
        assertEquals(R.drawable.icn_no_network, shadowOf(binding.emptyIcon.drawable).createdFromResId)
    }

    private fun openGallery(id: String): GalleryActivityBinding {
        val binding = open<GalleryActivityBinding>(GalleryActivity::class.java, id)
        // The counter text is filled only once the gallery data has been applied, so an empty
        // source means still loading.
        waitUntil { binding.source.text.isNotEmpty() }
        return binding
    }

    /** The picture view of the page shown (the page at the pager's scroll position). */
    private fun shownPhoto(binding: GalleryActivityBinding): PhotoDraweeView {
        val pager = binding.viewPager
        // The ViewPager moves by its own scrollX, so the page whose left edge equals it is the one
        // on screen; first throws if none matches.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        return (page as ViewGroup).getChildAt(0) as PhotoDraweeView
    }

    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) {
        // All events of one gesture share the down time so the view reads them as a single
        // gesture.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** A tap: down and up, then the wait that tells it from a double tap. */
    private fun tap(view: View, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, x, y, downTime)
        // The finger is held only 50 ms, well short of a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        touch(view, MotionEvent.ACTION_UP, x, y, downTime)
        // The 400 ms idle lets the double-tap timeout pass, so the gesture detector reports a
        // confirmed single tap and not the first half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun galleryShowsItsFirstPictureWithCounterAndCaptionAndBackCloses() {
        val binding = openGallery("302")

        assertEquals(4, binding.viewPager.adapter!!.count)
        assertEquals("1/4", binding.source.text.toString())
        assertEquals("组图：秋日银杏林", binding.title.text.toString())
        assertEquals("金黄的银杏叶铺满林间小道", binding.content.text.toString())
        assertEquals("图集", binding.toolbar.title.text.toString())

        binding.toolbar.back.performClick()
        // The toolbar's back button only finishes the activity.
        assertTrue((binding.root.context as Activity).isFinishing)
    }

    @Test
    fun tapHidesAndShowsTheToolbar() {
        val binding = openGallery("302")
        val window = (binding.root.context as Activity).window
        val photo = shownPhoto(binding)

        // The first tap hides the toolbar and caption and sets the fullscreen window flag; the
        // second tap undoes all three.
        tap(photo, photo.width / 2f, photo.height / 2f)
        assertEquals(View.GONE, binding.toolbar.root.visibility)
        assertEquals(View.GONE, binding.captionPanel.visibility)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        tap(photo, photo.width / 2f, photo.height / 2f)
        assertEquals(View.VISIBLE, binding.toolbar.root.visibility)
        assertEquals(View.VISIBLE, binding.captionPanel.visibility)
        assertFalse(window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
    }

    @Test
    fun swipingChangesTheCounterAndCaption() {
        val binding = openGallery("302")
        val pager = binding.viewPager

        pager.beginFakeDrag()
        // Dragging left by 70% of the width passes the page-change threshold, so the pager settles
        // on the next page. The one-second idle lets the settle finish before the counter is read.
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, pager.currentItem)
        assertEquals("2/4", binding.source.text.toString())
        assertEquals("游客在银杏树下拍照留念", binding.content.text.toString())
    }
}
