/*
 * Checks writing comments on a video against the test server, both from CommentActivity directly
 * and from the comment bar on the detail screen's second page. The test object subscribes to the
 * default EventBus between setUp and tearDown and keeps each comment-sent event. Comments are read
 * back by calling the comment API synchronously. Detail screens that tests open are kept in
 * screens so tearDown can close any still alive. Sign-in state is set through MembershipHolder
 * before the bar is tapped.
 */
package com.quavabex.play

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quavabex.login.PhoneBindActivity
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.play.comment.CommentActivity
import com.quavabex.service.response.RspUser
import com.quavabex.types.ChannelInfo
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.CommentApi
import unnamed.CommentConstants
import unnamed.EventMessage
import unnamed.MembershipHolder
import unnamed.ServerCalls
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil
import unnamed.UserApi
import unnamed.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class CommentActivityTest {
    /**
     * Filled only by onEvent while this object is registered; the tests expect at most one entry.
     */
    private val sent = ArrayList<EventMessage<*>>()

    @Subscribe
    fun onEvent(event: EventMessage<*>) {
        // Other event codes posted on the bus are ignored.
        if (event.code == CommentConstants.EVENT_COMMENT_SENT) sent.add(event)
    }

    @Before
    fun setUp() {
        ServerCalls.start()
        EventBus.getDefault().register(this)
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Only screens not yet destroyed are taken down, since a test may close its own screen.
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /**
     * setup runs create through resume, so the screen is showing and its views are filled from the
     * extras.
     */
    private fun write(videoId: Int) = Robolectric.buildActivity(CommentActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommentActivity::class.java)
            .putExtra(CommentActivity.EXTRA_PLAY_TYPE, 1)
            .putExtra(CommentActivity.EXTRA_VIDEO_ID, videoId)
            .putExtra(CommentActivity.EXTRA_VIDEO_NAME, "第1集")).setup().get()

    private fun comments(videoId: Int) = api(CommentApi::class.java)
        .getComments(params("play_type" to 1, "video_id" to videoId, "page" to 0, "limit" to 50)).blockingFirst()

    @Test
    fun writingACommentSendsItToTheVideoAndCloses() {
        val activity = write(10501)
        assertEquals("第1集", activity.findViewById<TextView>(R.id.comment_title).text.toString())
        // The spaces around the text are trimmed before sending, as the stored content shows.
        activity.findViewById<EditText>(R.id.comment_input).setText("  熊猫太可爱了  ")
        activity.findViewById<Button>(R.id.comment_send).performClick()
        // Sending is asynchronous; the screen finishes only after the server accepts the comment.
        waitUntil { activity.isFinishing }

        // The episode's comments are its video's; the newest comes first.
        val stored = comments(105).data!!.first()
        assertEquals("熊猫太可爱了", stored.content)
        assertEquals("熊猫太可爱了", comments(10501).data!!.first().content)
        // single fails if the event was posted zero or several times.
        val video = sent.single().data as ChannelInfo
        assertEquals(10501, video.videoId)
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        val activity = write(10501)
        // Counted first, so that an unchanged count shows nothing was stored.
        val before = comments(105).data!!.size
        activity.findViewById<Button>(R.id.comment_send).performClick()
        assertEquals(activity.getString(R.string.comment_input_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(before, comments(105).data!!.size)
    }

    @Test
    fun aCommentOnAnUnknownVideoFailsAndStaysToBeSentAgain() {
        val activity = write(999_999)
        activity.findViewById<EditText>(R.id.comment_input).setText("你好")
        activity.findViewById<Button>(R.id.comment_send).performClick()
        // The send button is enabled again once the failed request returns, and the error toast
        // carries the id.
        waitUntil { activity.findViewById<Button>(R.id.comment_send).isEnabled }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("999999"))
        assertFalse(activity.isFinishing)
        assertTrue(sent.isEmpty())
    }

    /** A show's 边看边聊 page on its detail screen. */
    private fun chat(): ActivityController<PlayDetailActivity> {
        // VideoPlayer.play only starts an activity; the intent is taken from the shadow and the
        // screen is built from it.
        VideoPlayer.play(RuntimeEnvironment.getApplication(), 106, 1, "test", 0)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(PlayDetailActivity::class.java, intent).setup().also { screens.add(it) }
        val pager = controller.get().findViewById<ViewPager>(R.id.viewpager)
        waitUntil { pager.adapter != null }
        pager.currentItem = 1
        // Page 1 holds the chat; its comment bar view exists only once that page's view has been
        // created.
        waitUntil { pager.findViewById<TextView>(R.id.et) != null }
        return controller
    }

    @Test
    fun theCommentBarAsksASignedOutUserToSignIn() {
        // Signing in an empty user bean makes the comment bar send the user to phone login.
        MembershipHolder.signIn(RspUser.DataBean())
        val activity = chat().get()
        activity.findViewById<TextView>(R.id.et).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCommentBarAsksAUserWithoutAPhoneToBindOneThenOpensTheCommentScreen() {
        // The server's user for id 1 is one the bar treats as having no phone, so it asks for one
        // to be bound.
        val user = api(UserApi::class.java).info(params("user_id" to 1)).blockingFirst().data
        MembershipHolder.signIn(user)
        val detail = chat()
        val activity = detail.get()
        try {
            activity.findViewById<TextView>(R.id.et).performClick()
            // Idling lets the snackbar show before its text is read.
            ShadowLooper.idleMainLooper()
            assertEquals("评论请先绑定手机号", activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
            activity.findViewById<View>(R.id.snackbar_action).performClick()
            val bind = Robolectric.buildActivity(PhoneBindActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            bind.findViewById<View>(R.id.phone_submit).performClick()
            // An empty number is refused with a toast, and the bind screen stays open.
            assertEquals(activity.getString(R.string.phone_number_empty), ShadowToast.getTextOfLatestToast())
            assertFalse(bind.isFinishing)
            bind.findViewById<EditText>(R.id.phone_input).setText("13800000001")
            bind.findViewById<View>(R.id.phone_submit).performClick()
            assertTrue(bind.isFinishing)

            // Once a phone is bound, the same tap opens CommentActivity; its intent carries the
            // video id queried below.
            activity.findViewById<TextView>(R.id.et).performClick()
            val write = shadowOf(activity).nextStartedActivity
            val comment = Robolectric.buildActivity(CommentActivity::class.java, write).setup().get()
            comment.findViewById<EditText>(R.id.comment_input).setText("绑定后来评论")
            comment.findViewById<Button>(R.id.comment_send).performClick()
            waitUntil { comment.isFinishing }
            assertEquals("绑定后来评论", comments(write.getIntExtra(CommentActivity.EXTRA_VIDEO_ID, 0)).data!!.first().content)
            // The comment is listed under the signed-in user's nickname.
            val list = activity.findViewById<RecyclerView>(R.id.swipe_target)
            waitUntil { list.getChildAt(0)?.findViewById<TextView>(R.id.comment_content)?.text?.toString() == "绑定后来评论" }
            assertEquals(user.nickname, list.getChildAt(0).findViewById<TextView>(R.id.comment_nickname).text.toString())
        } finally {
            // The finally block resets sign-in and closes the detail screen even when an assertion
            // fails, so later tests do not inherit them.
            MembershipHolder.signIn(RspUser.DataBean())
            detail.pause().stop().destroy()
        }
    }
}
