/*
 * A full-screen prompt shown over the player when membership is needed, whose buttons report the
 * viewer's choice over EventBus rather than acting themselves. PlayDetailActivity.onEventFromInfo
 * receives these messages: 5242928 carrying an Ad of type "7" opens VipActivity, and 5242881
 * finishes the activity. Only the login link starts a screen itself. The views are inflated and
 * wired once in init, and updateVipState then resets which controls are visible.
 */
package com.quavabex.play.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavabex.admodule.type.Ad
import com.quavabex.login.PhoneLoginActivity
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import unnamed.UserState
import unnamed.EventMessage

class BuyVipView @JvmOverloads
/**
 * Omitted arguments default to a null attribute set and a defStyleAttr of 0.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View
    private lateinit var vipFreeText: TextView
    private lateinit var loginText: TextView

    // Every button shares this listener, which branches on the clicked view's id, so a newly wired
    // button needs a branch here.
    private val clickListener: OnClickListener = OnClickListener {
        when (it.id) {
            R.id.tv_buy_memberships, R.id.tv_hd_buy_memberships -> {
                val ad = Ad()
                // PlayDetailActivity opens VipActivity only for an Ad whose type is exactly "7",
                // so any other value here would do nothing there.
                ad.type = "7"
                EventBus.getDefault().post(EventMessage(5242928, ad))
            }
            R.id.iv_back -> {
                EventBus.getDefault().post(EventMessage(5242881, false))
            }
            R.id.tv_switch_to_standard_definition -> {
                EventBus.getDefault().post(EventMessage<Any>(5243009))
            }
            R.id.tv_login -> {
                // Unlike the other buttons, this opens the phone login screen directly instead of
                // posting an event.
                PhoneLoginActivity.start(context, 0)
            }
        }
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        rootView = View.inflate(context, R.layout.view_prompt_to_buy_memberships, this)
        // Consume touches so they do not reach the views underneath
        rootView.setOnTouchListener({_, _ ->
            true
        })
        rootView.apply {
            findViewById<View>(R.id.iv_back).setOnClickListener(clickListener)
            findViewById<View>(R.id.tv_buy_memberships).setOnClickListener(clickListener)
            findViewById<View>(R.id.tv_switch_to_standard_definition).setOnClickListener(clickListener)
            findViewById<View>(R.id.tv_hd_buy_memberships).setOnClickListener(clickListener)
        }


        // The login link is kept in a field because updateVipState toggles it on each call.
        loginText = rootView.findViewById(R.id.tv_login)
        loginText.apply {
            setOnClickListener(clickListener)
            text = Html.fromHtml("已是vip可<u>登录观看</u>")
        }

        vipFreeText = rootView.findViewById(R.id.tv_vip_free)
    }

    // The login link shows only to a viewer who is not logged in. Each call also returns the buy
    // controls to the standard button, hiding the HD buy row, and resets the free-to-VIP text.
    fun updateVipState() {
        if (!UserState.isLoggedIn()) {
            loginText.visibility = View.VISIBLE
        } else {
            loginText.visibility = View.GONE
        }
        rootView.apply {
            findViewById<View>(R.id.tv_buy_memberships).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_hd_to_buy_memberships).visibility = View.GONE
        }
        vipFreeText.text = context.resources.getText(R.string.vip_free);
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
