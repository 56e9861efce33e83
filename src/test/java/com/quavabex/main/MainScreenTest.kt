/*
 * Robolectric tests of the main screen, run against the server that ServerCalls starts before each
 * test. They cover the bottom bar's tabs and what each shows, routing a page link to a tab, the
 * personal tab's entries and download list, and phone sign-in. Every activity built goes into
 * screens, so tearDown can pause, stop and destroy it, and every download task is removed. The
 * tests that sign in restore an empty user afterwards, so later tests start signed out.
 */
package com.quavabex.main

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.mine.collection.CollectionActivity
import com.quavabex.mine.download.DownloadListActivity
import com.quavabex.mine.history.PlayHistoryActivity
import com.quavabex.mine.reserves.MyReservesActivity
import com.quavabex.mine.setting.AboutActivity
import com.quavabex.mine.setting.SettingsActivity
import com.quavabex.mine.userinfo.EditAddressActivity
import com.quavabex.mine.userinfo.EditNikeNameActivity
import com.quavabex.mine.vip.VipActivity
import com.quavabex.play.PlayDetailActivity
import com.quavabex.service.response.RspUser
import com.quavabex.unicom.ChangshiEntryActivity
import hjkdtv.moblie.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ServerConfig
import unnamed.Channel
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.HomePageFragment
import unnamed.IntroductionFragment
import unnamed.LivePageFragment
import unnamed.MembershipHolder
import unnamed.NewsFragment
import unnamed.MineFragment
import unnamed.SchemeRouter
import unnamed.ServerCalls
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil
import unnamed.UserApi
import unnamed.VideoFilterFragment
import unnamed.VipPageFragment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Controllers of every activity a test builds, kept in build order; screens[0] is therefore
     * the main screen.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        ServerCalls.start()
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        DownloadManager.getInstance().tasks.forEach { DownloadManager.getInstance().removeTask(it) }
    }

    /** The main screen once the config's tabs are in its bottom bar. */
    private fun main(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()
        // The tabs come from the server's config, so the bar fills in asynchronously; waitUntil
        // polls until at least one tab exists.
        waitUntil { bar(activity).childCount > 0 }
        return activity
    }

    /** The sign-in screen of intent, with number typed and sent. */
    private fun signIn(intent: Intent, number: String): PhoneLoginActivity {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().also { screens.add(it) }.get()
        login.findViewById<EditText>(R.id.phone_input).setText(number)
        login.findViewById<View>(R.id.phone_submit).performClick()
        return login
    }

    private fun bar(activity: MainActivity) = activity.findViewById<LinearLayout>(R.id.bottom_tabs)

    /**
     * single throws unless exactly one fragment is visible, so each call also checks that showing
     * one tab hides the others.
     */
    private fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun theConfigsTabsEachShowTheirScreen() {
        val activity = main()
        val bar = bar(activity)
        // The titles and their order come from the config, and tab 0 is the home tab.
        assertEquals(listOf("首页", "直播", "资讯", "片库", "VIP", "介绍", "我的"),
            (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() })
        assertTrue(shown(activity) is HomePageFragment)
        listOf(LivePageFragment::class, NewsFragment::class, VideoFilterFragment::class, VipPageFragment::class,
            IntroductionFragment::class, MineFragment::class).forEachIndexed { i, screen ->
            bar.getChildAt(i + 1).performClick()
            assertTrue(screen.isInstance(shown(activity)))
            // After each click, exactly one tab, the one clicked, is selected.
            assertEquals(listOf(i + 1), (0 until bar.childCount).filter { bar.getChildAt(it).isSelected })
        }

        // The live tab shows its own pages; the type-3 tab is the page at its url.
        bar.getChildAt(1).performClick()
        val live = shown(activity).view!!
        val strip = live.findViewById<ViewPager>(R.id.view_pager)
        assertEquals("频道", strip.adapter!!.getPageTitle(0))
        // Index 5 is the type-3 tab; its web view must have loaded the URL that the config gives.
        bar.getChildAt(5).performClick()
        val web = shown(activity).view!!.findViewById<WebView>(R.id.iwv)
        assertEquals("http://127.0.0.1:18080/pages/about", shadowOf(web).lastLoadedUrl)

        // Back goes back inside the shown tab first, then leaves.
        shadowOf(web).setCanGoBack(true)
        // While the page can go back, the back press is spent on one goBack and the activity stays
        // open.
        activity.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(!activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        // With no page history left, the same back press finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkToATabShowsItAndItsNamedPage() {
        val activity = main()
        // The link names the tab's alias and a page title. The VIP tab is shown, and its pager
        // moves to the page with that title, index 1.
        SchemeRouter.INSTANCE.route("cibn://page?alias=vip&title=资讯")
        val vip = shown(activity)
        assertTrue(vip is VipPageFragment)
        assertEquals(1, vip.view!!.findViewById<ViewPager>(R.id.view_pager).currentItem)
        // The VIP tab is bar child 4, and it is the only one selected.
        assertEquals(listOf(4), (0 until bar(activity).childCount).filter { bar(activity).getChildAt(it).isSelected })
    }

    @Test
    fun thePersonalTabOpensItsScreensAndPlaysADownloadedShow() {
        val downloaded = DownloadTask(10101, 101, "山海长歌 第1集", "山海长歌", "", "", "main_10101.m3u8", 0, 0, 1,
            ServerConfig.getSourceUrl(), 1, "", 1)
        DownloadManager.getInstance().addTask(downloaded)
        // The download must finish before the personal tab is built, so that its list has the row.
        waitUntil { downloaded.status == 6 }
        // The test starts signed out by setting an empty user bean, so the header shows the
        // sign-in prompt.
        MembershipHolder.signIn(RspUser.DataBean())

        val activity = main()
        bar(activity).getChildAt(6).performClick()
        val mine = shown(activity).view!!
        assertEquals("点击登录", mine.findViewById<TextView>(R.id.mine_nickname).text.toString())
        mapOf(R.id.mine_user to PhoneLoginActivity::class, R.id.mine_downloads to DownloadListActivity::class,
            R.id.mine_reserves to MyReservesActivity::class, R.id.mine_favorites to CollectionActivity::class,
            R.id.mine_history to PlayHistoryActivity::class, R.id.mine_vip to VipActivity::class,
            R.id.mine_changshi to ChangshiEntryActivity::class, R.id.mine_address to EditAddressActivity::class,
            R.id.mine_settings to SettingsActivity::class, R.id.mine_about to AboutActivity::class).forEach { (entry, screen) ->
            mine.findViewById<View>(entry).performClick()
            // nextStartedActivity removes the intent it returns, so each check sees only the
            // intent from that click.
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        val list = mine.findViewById<RecyclerView>(R.id.mine_download_list)
        // A RecyclerView in a test tree creates its row views only after it has been measured and
        // laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("山海长歌", row.findViewById<TextView>(R.id.download_name).text.toString())
        assertEquals("视频", row.findViewById<TextView>(R.id.download_type).text.toString())
        row.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(PlayDetailActivity::class.java.name, play.component!!.className)
        // The row plays the downloaded show: the channel's showId is the task's 101.
        assertEquals(101, (play.getSerializableExtra("channel") as Channel).showId)

        // The header signs in with a user's number; then it shows the nickname and edits it.
        mine.findViewById<View>(R.id.mine_user).performClick()
        // The header's tap just queued the sign-in intent, and it is started here with a known
        // number.
        val login = signIn(shadowOf(activity).nextStartedActivity, "13800000001")
        try {
            waitUntil { login.isFinishing }
            assertEquals("13800000001", MembershipHolder.phoneNumber())
            // Pausing and resuming the main screen makes the personal tab read the signed-in user
            // again.
            screens[0].pause().resume()
            // The user's nickname as the server has it (another test may have changed it).
            val nickname = api(UserApi::class.java).info(params("phone" to "13800000001")).blockingFirst().data.nickname
            assertEquals(nickname, mine.findViewById<TextView>(R.id.mine_nickname).text.toString())
            mine.findViewById<View>(R.id.mine_user).performClick()
            assertEquals(EditNikeNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            // Restored even when an assertion fails, so other tests start signed out.
            MembershipHolder.signIn(RspUser.DataBean())
        }
    }

    @Test
    fun anEmptyOrUnknownNumberIsRefused() {
        MembershipHolder.signIn(RspUser.DataBean())
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity::class.java)
        signIn(intent, " ")
        // A blank number is refused with the empty-number toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        val login = signIn(intent, "13900000000")
        // The unknown number is refused asynchronously, so the test waits for the toast text to
        // change.
        waitUntil { ShadowToast.getTextOfLatestToast() != "请输入手机号" }
        assertEquals("没有这个用户: 13900000000", ShadowToast.getTextOfLatestToast())
        // A refused sign-in keeps the sign-in screen open and leaves no one signed in.
        assertFalse(login.isFinishing)
        assertFalse(MembershipHolder.isLoggedIn())
    }
}
