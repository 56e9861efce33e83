package com.quavabex.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.quavabex.news.newsdetail.article.ArticleWebActivity
import hjkdtv.moblie.R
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
import unnamed.AppConfig
import unnamed.ArticleWebActivityBinding
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {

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
        return DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    private fun openArticle(id: String): ArticleWebActivityBinding {
        val binding = open<ArticleWebActivityBinding>(ArticleWebActivity::class.java, id)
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

        assertNull(articleHtml(binding))
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(context.getString(R.string.detect_content), binding.emptyText.text.toString())
    }

    @Test
    fun withoutNetworkTheEmptyStateSaysSo() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val binding = openArticle("999")

        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        assertEquals(context.getString(R.string.detect_network), binding.emptyText.text.toString())
        assertEquals(R.drawable.icn_no_network, shadowOf(binding.emptyIcon.drawable).createdFromResId)
    }
}
