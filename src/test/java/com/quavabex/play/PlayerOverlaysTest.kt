package com.quavabex.play

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavabex.admodule.type.Ad
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.play.view.BuyVipView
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
import org.robolectric.Shadows.shadowOf
import com.quavabex.service.response.RspUser
import unnamed.MembershipHolder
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

    @Test
    fun buyVipViewOffersMembershipAndSignInToASignedOutUser() {
        MembershipHolder.signIn(RspUser.DataBean())
        val activity = activity()
        val view = BuyVipView(activity)
        view.updateVipState()
        val login = view.findViewById<TextView>(R.id.tv_login)
        assertEquals(View.VISIBLE, login.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_hd_to_buy_memberships).visibility)
        login.performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        EventBus.getDefault().register(listener)
        view.findViewById<View>(R.id.tv_buy_memberships).performClick()
        view.findViewById<View>(R.id.tv_switch_to_standard_definition).performClick()
        assertEquals(listOf(5242928, 5243009), heard.map { it.code })
        assertEquals("7", (heard[0].data as Ad).type)
    }
}
