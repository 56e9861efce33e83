/*
 * Loads a channel's comments from CommentApi page by page and publishes each result on the
 * EventBus rather than holding the list, so the subscribed views build it. Call prepare before
 * start so the instance is registered for onCommentSent, and release at the end to cancel the
 * request and unregister. A new load disposes the one before, so one request runs at a time. A
 * comment sent for the same play type and video id reloads from page 0.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.os.Bundle
import com.quavabex.types.ChannelInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Loads the comments of a video page by page and posts each page (EVENT_COMMENTS with a Bundle of
 * KEY_REFRESH and KEY_COMMENTS) or the failure (EVENT_COMMENTS_FAILED); a comment sent for the
 * same video reloads the first page. What the comments tab shows: loading, the list or the empty
 * text.
 */
class CommentViewModel(private val activity: Activity, private val channel: ChannelInfo?) {
    val refreshing = ObservableBoolean(false)
    val showList = ObservableBoolean(false)
    val showContent = ObservableBoolean(false)
    val emptyText = ObservableField<String>("")
    /**
     * The last page loaded successfully; at 0, the first load-more asks for page 1.
     */
    private var page = 0
    private var request: Disposable? = null

    fun prepare() {
        showContent.set(false)
        EventBusHelper.register(this)
    }

    fun start() = loadComments(true)

    /**
     * The first page when refresh, else the page after the last one loaded.
     */
    fun loadComments(refresh: Boolean) {
        // With no channel, nothing loads and no event is posted.
        val channel = channel ?: return
        val next = if (refresh) 0 else page + 1
        refreshing.set(refresh)
        val params = RequestParams()
        params.put(CommentConstants.KEY_PLAY_TYPE, channel.playType)
        params.put(CommentConstants.KEY_VIDEO_ID, channel.videoId)
        params.put("page", next)
        params.put("limit", CommentConstants.PAGE_SIZE)
        // Disposing the earlier request drops its result, so a slower earlier page cannot arrive
        // after a newer one.
        request?.dispose()
        request = ApiClient.getRetrofit().create(CommentApi::class.java).getComments(params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ comments ->
                if (comments.err_code != 0) {
                    Logger.d(TAG, "comments of ${channel.videoId}: ${comments.err_msg}")
                    EventBus.getDefault().post(BusEvent<Any>(CommentConstants.EVENT_COMMENTS_FAILED))
                } else {
                    // page moves only on success, so a failed load-more retries the same page:
                    // after pages 0 and 1, a failed request for 2 leaves page at 1 and the next
                    // call asks for 2 again.
                    page = next
                    val bundle = Bundle()
                    bundle.putBoolean(CommentConstants.KEY_REFRESH, refresh)
                    bundle.putSerializable(CommentConstants.KEY_COMMENTS, comments)
                    EventBus.getDefault().post(BusEvent<Any>(CommentConstants.EVENT_COMMENTS, bundle))
                }
            }, { error ->
                Logger.d(TAG, "comments of ${channel.videoId}: $error")
                EventBus.getDefault().post(BusEvent<Any>(CommentConstants.EVENT_COMMENTS_FAILED))
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSent(event: BusEvent<*>) {
        // Events whose data is not a ChannelInfo are dropped before the code is checked.
        val sent = event.data as? ChannelInfo ?: return
        if (event.code == CommentConstants.EVENT_COMMENT_SENT && channel != null &&
            sent.playType == channel.playType && sent.videoId == channel.videoId) {
            loadComments(true)
        }
    }

    fun release() {
        request?.dispose()
        EventBusHelper.unregister(this)
    }

    companion object {
        private const val TAG = "CommentViewModel"
    }
}
