/*
 * Tests PhotoDraweeView's tap reporting and how the gallery pager handles a picture with an empty
 * address. The first test lays the view out at 400x400 without an activity. It gives
 * ImageSizeListener a made-up image size so the view knows the picture's bounds. It then records
 * the relative coordinates the tap listener receives before and after a double-tap zoom. The
 * second test builds GalleryActivity with the test server running and asks its inner pager adapter
 * for a page directly.
 */
package com.quavabex.news.newsdetail.gallery

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.quavabex.news.custom.photodraweeview.PhotoDraweeView
import com.quavabex.service.response.RspGallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.OnPhotoTapListener
import unnamed.ServerCalls
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoPagesTest {

    /**
     * Advances the main looper's clock so the gesture detector's delayed callbacks run.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun press(view: View, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, x, y, downTime)
        idle(50)
        touch(view, MotionEvent.ACTION_UP, x, y, downTime)
        idle(50)
    }

    /**
     * Only the width and height affect how the view fits the picture; quality is reported as full.
     */
    private fun imageInfo(width: Int, height: Int) = object : ImageInfo {
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getQualityInfo() = ImmutableQualityInfo.FULL_QUALITY
    }

    @Test
    fun tapsAreReportedWhereTheyFallOnThePictureZoomedOrNot() {
        val photo = PhotoDraweeView(RuntimeEnvironment.getApplication())
        val taps = ArrayList<Pair<Float, Float>>()
        photo.setOnPhotoTapListener(OnPhotoTapListener { _, x, y -> taps.add(x to y) })
        val size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        photo.measure(size, size)
        photo.layout(0, 0, 400, 400)

        // A 200x100 picture fits the 400x400 view as 400x200, from y 100 to 300.
        ImageSizeListener(photo).onFinalImageSet("image", imageInfo(200, 100), null)
        // At the centre of the fitted picture: x 200/400 = 0.5, and y (150 - 100)/200 = 0.25.
        press(photo, 200f, 150f)
        // Waiting past the double-tap timeout turns the single press into a reported tap.
        idle(400)
        assertEquals(listOf(0.5f to 0.25f), taps)

        // A double tap zooms 2x about the finger: the picture spans x -200..600 and y 0..400.
        press(photo, 200f, 200f)
        press(photo, 200f, 200f)
        // This idle lets the zoom and the double-tap timeout run out before the next press, so
        // that press counts as a new single tap.
        idle(400)
        // On the zoomed picture: x (300 + 200)/800 = 0.625, and y 200/400 = 0.5.
        press(photo, 300f, 200f)
        idle(400)
        assertEquals(listOf(0.5f to 0.25f, 0.625f to 0.5f), taps)
    }

    @Test
    fun aPictureWithoutAddressStillGetsItsPage() {
        ServerCalls.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putExtra(AppConfig.IntentKey.keyContentId, "308")
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val adapter = activity.GalleryPagerAdapter()
        // Gson builds the image bean straight from JSON, with an empty url.
        adapter.setImages(listOf(Gson().fromJson("""{"url":"","description":"无图"}""", RspGallery.DataBean.ImagesBean::class.java)))
        val container = FrameLayout(activity)

        val page = adapter.instantiateItem(container, 0)

        // The page is added to the container and also returned as the key, so isViewFromObject
        // matches it with itself.
        assertSame(container.getChildAt(0), page)
        assertTrue(adapter.isViewFromObject(page as View, page))
    }
}
