/*
 * A loading overlay for the player, with a pink spinner, a default background image and an exit
 * button. The exit button posts 5242881, which makes PlayDetailActivity finish. Both constructors
 * build the same views through initView, and setSourceImg toggles the source area afterwards.
 */
package com.quavabex.play.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import hjkdtv.moblie.R
import org.greenrobot.eventbus.EventBus
import unnamed.EventMessage

class LoadingView : RelativeLayout {

    private lateinit var rootView: View

    companion object {
        private const val DEFAULT_FLAG = 1
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * The suppression covers getDrawable with a theme argument, which needs API 21.
     */
    @SuppressLint("NewApi")
    private fun initView(context: Context) {
        rootView = View.inflate(context, R.layout.view_loading, this)

        rootView.findViewById<ProgressBar>(R.id.loading_anim).indeterminateDrawable =
                resources.getDrawable(R.drawable.loading_progress_pink, null)

        rootView.findViewById<ImageButton>(R.id.btn_player_exit).setOnClickListener {
            EventBus.getDefault().post(EventMessage<Boolean>(5242881, false))
        }

        //--加载背景图，点击不做处理
        rootView.findViewById<SimpleDraweeView>(R.id.loading_bg).let {
            it.setImageURI("res://hjkdtv.moblie/" + R.drawable.loading_bg_default)
            // An empty listener makes the image clickable, so it consumes taps instead of passing
            // them to the views beneath.
            it.setOnClickListener { }
        }
    }

    fun setSourceImg(imgUrl:String) {
        // Only whether the string is empty matters, because the URL is never loaded. An empty
        // string hides source_ly, while " " counts as non-empty and shows it.
        if (!TextUtils.isEmpty(imgUrl)) {
            rootView.findViewById<View>(R.id.source_ly).visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.source_ly).visibility = View.GONE
        }
    }
}
