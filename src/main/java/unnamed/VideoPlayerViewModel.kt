/*
 * Holds the observable state for a video item view: selecting a feed copies its title, thumbX and
 * recommend text into the bound fields, and a play click either toggles full screen through bus
 * events or starts playback. Which of the two a click does depends on the playable flag, set from
 * outside through setPlayable.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.view.View
import org.greenrobot.eventbus.EventBus

class VideoPlayerViewModel (private val activity: Activity, private val mTag: String) {

    val title = ObservableField<String>()
    val description = ObservableField<CharSequence>()
    val subtitle = ObservableField<String>()
    val channel = ObservableField<BaseFeed>()
    /*视频是否可播放*/
    val playable = ObservableBoolean(false)
    /*视频是否全屏*/
    val fullScreen = ObservableBoolean(false)
    val columnCount = ObservableField(3)
    // 占位图
    val placeholder = ObservableField<String>("")

    fun setPlayable(playable: Boolean?) {
        this.playable.set(playable ?: false)
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen.set(fullScreen)
    }


    /*切换播放条目*/
    fun selectChannel(channel: BaseFeed) {
        this.channel.set(channel)
        bindChannel(this.channel.get())
    }

    fun onPlayClick(view: View) {
        if (playable.get()) {

            if (fullScreen.get()) {
                // The event is chosen from the flag before it flips below, and both posts carry
                // the current channel.
                EventBus.getDefault().post(EventMessage<BaseFeed>(AppKeys.video.event.exitFullScreen, channel.get()))
            } else {
                EventBus.getDefault().post(EventMessage(AppKeys.video.event.enterFullScreen, channel.get()))
            }

            /*点击修改变量 通知显示页面作出变化*/
            fullScreen.set(!fullScreen.get())
        } else {

            // When not playable, the feed's content id and type start the player together with the
            // tag given at construction.
            val contentId = (channel.get() as BaseFeed).getContentId()
            val contentType = (channel.get() as BaseFeed).getContentType()
            VideoPlayer.play(activity, contentId, contentType, mTag, 0)
        }
    }

    private fun bindChannel(feed: BaseFeed?) {
        title.set(feed?.title)
        subtitle.set(feed?.thumbX)
        description.set(feed?.recommend)
    }
}
