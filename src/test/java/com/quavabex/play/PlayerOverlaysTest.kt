package com.quavabex.play

import android.app.Activity
import android.widget.ImageButton
import com.facebook.drawee.view.SimpleDraweeView
import com.quavabex.play.view.LoadingView
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.EventMessage

@RunWith(RobolectricTestRunner::class)
class PlayerOverlaysTest {
    private val heard = ArrayList<EventMessage<*>>()
    private val listener = object {
        @Subscribe
        fun on(event: EventMessage<*>) {
            heard.add(event)
        }
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stopListening() {
        if (EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().unregister(listener)
    }

    @Test
    fun loadingViewShowsItsPictureByItsNumberAndItsExitLeavesThePlayer() {
        val view = LoadingView(activity())
        // The number in the picture's address is this app's drawable.
        assertEquals("loading_bg_default", view.resources.getResourceEntryName(2131231138))
        val uri = view.findViewById<SimpleDraweeView>(R.id.loading_bg).controller!!.toString()
        assertTrue(uri, uri.contains("res://hjkdtv.moblie/2131231138"))

        EventBus.getDefault().register(listener)
        view.findViewById<ImageButton>(R.id.btn_player_exit).performClick()
        val exit = heard.single()
        assertEquals(5242881, exit.code)
        assertEquals(false, exit.data)
    }
}
