/*
 * Drives the playing screen under Robolectric against the server ServerCalls starts, checking the
 * play/pause button, the seek bar, the loading view, the exit button and the membership prompt of
 * a VIP-only show. Every screen comes from open, which primes the episodes, lets VideoPlayer.play
 * start the activity and builds it from the intent that call started. The instance listens on the
 * default EventBus, so each EventMessage lands in events, and tests block on event codes there
 * with waitUntil. Screen time moves only through idle, and membership is reset to an empty user
 * before and after each test.
 */
package com.quavabex.play

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.mine.vip.VipActivity
import com.quavabex.service.response.RspUser
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import unnamed.BusEvent
import unnamed.ChannelManager
import unnamed.EventMessage
import unnamed.MembershipHolder
import unnamed.PlayerController
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import unnamed.VideoPlayer
import java.time.Duration

/** The playing screen's player area: its controls, the loading view and the prompt to buy a membership. */
@RunWith(RobolectricTestRunner::class)
class PlayerOverlaysTest {
    /**
     * Every EventMessage heard while registered, in arrival order; open and signIn clear it so a
     * wait matches only what followed.
     */
    private val events = ArrayList<EventMessage<*>>()
    /**
     * Controllers of every activity a test builds, sign-in pages included, so tearDown can reach
     * them all.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Only records the message; the assertions read events afterwards.
     */
    @Subscribe
    fun on(event: EventMessage<*>) {
        events.add(event)
    }

    @Before
    fun setUp() {
        ServerCalls.start()
        // An empty user bean is the signed-in state the VIP tests treat as a non-member.
        MembershipHolder.signIn(RspUser.DataBean())
        // Registered only after the server and membership are set, and unregistered first in
        // tearDown, so this instance never hears a later test's messages.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Screens a test already destroyed are skipped; the rest go through pause, stop and
        // destroy in lifecycle order so their own teardown runs.
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // Signing back in with an empty bean keeps a member signed in by one test from carrying
        // into the next.
        MembershipHolder.signIn(RspUser.DataBean())
    }

    /** The playing screen of video id, opened as a row opens it, its episodes playable for ten minutes. */
    private fun open(id: Int): PlayDetailActivity {
        // Runs before play so the screen's first request already finds episodes it may play.
        ServerCalls.playableEpisodes(id)
        // Cleared here because a test can open a second screen, and its EVENT_LOADED wait must not
        // match the first screen's.
        events.clear()
        val app = RuntimeEnvironment.getApplication()
        // VideoPlayer.play starts the activity itself, so the test picks up the intent from the
        // application's shadow on the next line.
        VideoPlayer.play(app, id, 1, "test", 0)
        // setup runs create, start, resume and makes the window visible; nextStartedActivity also
        // removes that intent from the started list.
        val screen = Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        screens.add(screen)
        return screen.get()
    }

    /**
     * Advances the paused main looper's clock and runs what falls due; the bar counts seconds
     * here, so idle(3) moves a playing bar by 3.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A finger puts the bar's thumb at fraction of its track. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // The touch point on the track between the paddings, e.g. width 1000 and padding 20 on
        // each side at 0.5 gives 20 + 960 × 0.5 = 500.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        val time = SystemClock.uptimeMillis()
        // A press and release at the same point and time, with no move in between, is what puts
        // the thumb there.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0)
            bar.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun theVideoPausesResumesAndMovesOnFromThePlayerArea() {
        val screen = open(104)
        // The loading view is only checked once the player has reported loading.
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.player_loading).visibility)

        val button = screen.findViewById<TextView>(R.id.player_play_pause)
        val bar = screen.findViewById<SeekBar>(R.id.player_seek)
        assertEquals("暂停", button.text.toString())
        idle(3)
        // Three seconds in, max is the 600-second length and progress has counted 3.
        assertEquals(600, bar.max)
        assertEquals(3, bar.progress)

        button.performClick()
        assertEquals("播放", button.text.toString())
        // While paused, three seconds of looper time leave the progress at 3.
        idle(3)
        assertEquals(3, bar.progress)
        button.performClick()
        assertEquals("暂停", button.text.toString())
        idle(3)
        // Resumed for three more seconds: 3 + 3 = 6.
        assertEquals(6, bar.progress)

        drag(bar, 0.5f)
        idle(1)
        // Half of 600 is 300; the range leaves room for the one second idled after the drag.
        assertTrue("${bar.progress}", bar.progress in 300..302)
        // startTime is checked in thousandths of the bar's unit, so the dragged 300 reads as
        // 300_000 here.
        assertTrue(ChannelManager.startTime >= 300_000)

        // The same point again, and another quality, play on from there.
        idle(60)
        drag(bar, 0.5f)
        idle(1)
        assertTrue("${bar.progress}", bar.progress in 300..302)
        val channel = ChannelManager.getCurrentChannel()
        events.clear()
        // The posted URL is any one whose position differs from the channel's current level;
        // events were just cleared, so the wait below needs a fresh EVENT_LOADED from the reload.
        EventBus.getDefault().post(BusEvent<Any>(393255, channel.getUrls().first { it.position != channel.level }))
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        idle(2)
        // Two seconds after the reload the bar reads 302 to 305, so play went on from about 300
        // rather than restarting at 0.
        assertTrue("${bar.progress}", bar.progress in 302..305)
    }

    @Test
    fun theLoadingViewsExitAndTheLastEpisodesEndLeaveThePlayingScreen() {
        val screen = open(104)
        // The loading picture's number is this app's drawable.
        assertEquals("loading_bg_default", screen.resources.getResourceEntryName(2131231138))
        // The drawee controller's toString carries the URI of the image it loads, which is how the
        // resource is checked.
        val picture = screen.findViewById<SimpleDraweeView>(R.id.loading_bg).controller!!.toString()
        assertTrue(picture, picture.contains("res://hjkdtv.moblie/2131231138"))
        screen.findViewById<View>(R.id.btn_player_exit).performClick()
        // The exit button only has to start finishing the activity; the controller is destroyed in
        // tearDown.
        assertTrue(screen.isFinishing)

        // A second screen of the same show; open clears events, so the wait below matches this
        // screen.
        val next = open(104)
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        EventBus.getDefault().post(BusEvent<Any>(PlayerController.EVENT_COMPLETED))
        // Checked straight after the post with no idling, so the screen must start finishing while
        // the post is handled.
        assertTrue(next.isFinishing)
    }

    /** Opens VIP-only 云端之上 and waits for ChannelManager to refuse it. */
    private fun openVipOnly(): PlayDetailActivity {
        val screen = open(103)
        // Waits for this code rather than EVENT_LOADED, which a show that plays nothing never
        // posts.
        waitUntil { events.any { it.code == 5242953 } }
        return screen
    }

    @Test
    fun aVipOnlyShowPlaysNothingForANonMemberAndOffersMembership() {
        val screen = openVipOnly()
        // One second of looper time lets the prompt come up.
        idle(1)
        val prompt = screen.findViewById<View>(R.id.player_buy_vip)
        assertEquals(View.VISIBLE, prompt.visibility)
        // Nothing loads, so the loading view stays up beneath the prompt.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.player_loading).visibility)
        assertTrue(events.none { it.code == PlayerController.EVENT_LOADED })
        assertEquals(103, ChannelManager.getCurrentChannel().showId)
        assertTrue(ChannelManager.getCurrentChannel().videoUrl.isNullOrEmpty())
        // The prompt's switch-to-standard-definition link is not shown for this show.
        assertFalse(prompt.findViewById<View>(R.id.tv_switch_to_standard_definition).isShown)

        prompt.findViewById<View>(R.id.tv_buy_memberships).performClick()
        // The buy link starts VipActivity from the playing screen itself.
        assertEquals(VipActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // A signed-in non-member still gets the prompt, now without the sign-in link.
        signIn(prompt, "13800000001")
        // signIn cleared events, so the refusal must be heard again after signing in.
        waitUntil { events.any { it.code == 5242953 } }
        assertEquals(View.VISIBLE, prompt.visibility)
        // Once signed in, the prompt hides its sign-in link but stays up for a non-member.
        assertEquals(View.GONE, prompt.findViewById<View>(R.id.tv_login).visibility)
        assertTrue(events.none { it.code == PlayerController.EVENT_LOADED })

        // The prompt's back button finishes the playing screen.
        prompt.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }

    /** Signs in with phone from the prompt's sign-in link. */
    private fun signIn(prompt: View, phone: String) {
        prompt.findViewById<View>(R.id.tv_login).performClick()
        // The sign-in page's intent is taken from the application's started list, not the
        // screen's.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, intent.component!!.className)
        // Added to screens so tearDown destroys the sign-in page too.
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().also { screens.add(it) }.get()
        login.findViewById<EditText>(R.id.phone_input).setText(phone)
        // Cleared just before submitting so later waits see only what the sign-in set off.
        events.clear()
        login.findViewById<View>(R.id.phone_submit).performClick()
        // The sign-in page finishing is the sign that the sign-in request has completed.
        waitUntil { login.isFinishing }
    }

    @Test
    fun aMemberSignedInFromThePromptWatchesTheShow() {
        val screen = openVipOnly()
        val prompt = screen.findViewById<View>(R.id.player_buy_vip)
        signIn(prompt, "13800000002")
        // A member's sign-in makes the player load the show, which hides the prompt.
        waitUntil { events.any { it.code == PlayerController.EVENT_LOADED } }
        assertEquals(View.GONE, prompt.visibility)
        // The URL now set for the channel lies under this show's path; the message shows it on
        // failure.
        assertTrue(ChannelManager.getCurrentChannel().videoUrl, ChannelManager.getCurrentChannel().videoUrl.contains("/vod/103/10301/"))
    }
}
