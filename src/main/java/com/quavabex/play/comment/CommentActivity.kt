/*
 * Sends a comment for the video named by the extras and reports it on the EventBus before closing.
 * The request field doubles as the in-flight guard: send sets it and disables the button, and
 * failed clears it and enables the button for a retry. A good reply finishes the screen with the
 * guard still set, so nothing is sent twice. onDestroy disposes the request so its reply never
 * reaches a closed screen.
 */
package com.quavabex.play.comment

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quavabex.base.activity.StatusActivity
import com.quavabex.types.ChannelInfo
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.ApiClient
import unnamed.BusEvent
import unnamed.CommentApi
import unnamed.CommentConstants
import unnamed.MembershipHolder
import unnamed.RequestParams
import unnamed.ToastUtil

/**
 * Writes a comment on the video named in the extras and sends it to the server; once it is
 * stored, the comments of that video reload (EVENT_COMMENT_SENT) and the screen closes.
 */
class CommentActivity : StatusActivity() {
    /**
     * Filled once from the extras in onCreate; a missing type or id reads as 0 and a missing name
     * as null.
     */
    private val video = ChannelInfo()
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        video.playType = intent.getIntExtra(EXTRA_PLAY_TYPE, 0)
        video.videoId = intent.getIntExtra(EXTRA_VIDEO_ID, 0)
        video.videoName = intent.getStringExtra(EXTRA_VIDEO_NAME)
        // Falls back to the generic title when no video name came with the intent.
        findViewById<TextView>(R.id.comment_title).text = video.videoName ?: getString(R.string.write_comment)
        findViewById<TextView>(R.id.comment_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.comment_send).setOnClickListener { send() }
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.comment_input).text.toString().trim()
        // Whitespace-only input trims to empty and is refused with a toast before any request is
        // made.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.comment_input_empty))
            return
        }
        if (request != null) return
        val params = RequestParams()
        params.put(CommentConstants.KEY_PLAY_TYPE, video.playType)
        params.put(CommentConstants.KEY_VIDEO_ID, video.videoId)
        params.put("content", content)
        // The signed-in user is the author.
        if (MembershipHolder.isLoggedIn()) MembershipHolder.nickname?.let { params.put("nickname", it) }
        findViewById<Button>(R.id.comment_send).isEnabled = false
        request = ApiClient.getRetrofit().create(CommentApi::class.java).postComment(params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                if (answer.err_code == 0) {
                    ToastUtil.show(getString(R.string.comment_sent))
                    // The posted ChannelInfo carries the play type, id and name, so listeners can
                    // tell which video's comments to reload.
                    EventBus.getDefault().post(BusEvent<ChannelInfo>(CommentConstants.EVENT_COMMENT_SENT, video))
                    finish()
                } else {
                    failed(answer.err_msg)
                }
            }, { error -> failed(error.message) })
    }

    private fun failed(message: String?) {
        request = null
        findViewById<Button>(R.id.comment_send).isEnabled = true
        // The message is appended to the fixed failure text; with no message, such as a null
        // err_msg, only the fixed text shows.
        ToastUtil.show(getString(R.string.comment_send_failed) + (message ?: ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.dispose()
    }

    companion object {
        const val EXTRA_PLAY_TYPE = "play_type"
        const val EXTRA_VIDEO_ID = "video_id"
        const val EXTRA_VIDEO_NAME = "video_name"
    }
}
