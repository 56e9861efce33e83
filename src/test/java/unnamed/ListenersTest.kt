/*
 * Exercises small listener and view classes under Robolectric: an animator listener that hides its
 * view, touch and group-click handlers that consume events, a Handler callback that passes
 * messages on, a ViewPager's intercept handling with two pointers, and a WebView reporting scroll
 * deltas. Each test builds its views on the shared application context and drives them directly,
 * idling the main looper where the code posts work.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.quavabex.mine.reserves.GroupClickBlocker
import com.quavabex.news.custom.CustomWebView
import com.quavabex.news.custom.MultiTouchViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ListenersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fadeOutHidesTheViewAtItsEnd() {
        val view = View(context)
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 100
            addListener(FadeOutListener(view))
            start()
        }
        assertEquals(View.VISIBLE, view.visibility)
        // Idling 200 ms runs the 100 ms animation to its end, where FadeOutListener is expected to
        // set the view to GONE.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun touchGuardAndGroupBlockerConsume() {
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        val guard = ObservableTouchGuard()
        assertFalse(guard.enabled.get())
        // The listener consumes the touch even though enabled reads false.
        assertTrue(guard.touchListener.onTouch(View(context), event))
        // Group clicks are consumed even with null arguments.
        assertTrue(GroupClickBlocker.onGroupClick(null, null, 0, 0))
    }

    @Test
    fun emptyHandlerCallbackLeavesMessagesToTheHandler() {
        val handled = ArrayList<Int>()
        // Handler passes a message to its Callback first and calls handleMessage only when the
        // callback returns false, so message 5 reaching handled shows EmptyHandlerCallback
        // declines it.
        val handler = object : Handler(Looper.getMainLooper(), EmptyHandlerCallback.INSTANCE) {
            override fun handleMessage(msg: Message) { handled.add(msg.what) }
        }
        handler.sendEmptyMessage(5)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(5), handled)
    }

    @Test
    fun multiTouchPagerInterceptsForSeveralPointersOnly() {
        val pager = MultiTouchViewPager(context)
        val parent = FrameLayout(context)
        parent.addView(pager)
        pager.requestDisallowInterceptTouchEvent(true)
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(2) { MotionEvent.PointerCoords() }
        val now = SystemClock.uptimeMillis()
        // A move with two pointers, built from the property and coordinate arrays, sent while the
        // child has asked the pager not to intercept.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // The child's block is restored after the multi-pointer event.
        val blocked = pager.javaClass.getDeclaredField("isDisallowIntercept").apply { isAccessible = true }
        assertTrue(blocked.getBoolean(pager))
    }

    @Test
    fun webViewReportsScrollDeltas() {
        val webView = CustomWebView(context)
        val scrolls = ArrayList<Int>()
        webView.onScrollChangedCallback = CustomWebView.OnScrollChangedCallback { _, dy, _ -> scrolls.add(dy) }
        webView.scrollTo(0, 40)
        webView.scrollTo(0, 100)
        // Worked example: scrolling to 40 and then to 100 reports dy 40 and then 100 − 40 = 60.
        assertEquals(listOf(40, 60), scrolls)
    }
}
