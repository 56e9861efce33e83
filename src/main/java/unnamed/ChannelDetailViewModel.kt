/*
 * Holds the text and tab state for a channel detail screen. bind() copies a ChannelVod's title,
 * show name and properties into LiveText fields, and an EventBus handler rebuilds the tab list.
 * Events arrive only between register() and unregister(). The handler reads the current channel
 * from ChannelManager each time, so the extra tab follows whichever channel is current when the
 * event arrives.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.text.TextUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChannelDetailViewModel(private val activity: Activity) {
    private var tabType = 0
    val titleText = LiveText<String>()
    val nameText = LiveText<String>()
    val scoreText = LiveText<String>()
    val detailText = LiveText<String>()
    private val extraText = LiveText<String>()
    val playlistHelper: HeaderView = HeaderView(activity)
    val showTabs = ObservableBoolean(false)
    val ready = ObservableBoolean(false)
    val tabNames = mutableListOf<String>()

    private val currentChannel get() = ChannelManager.getCurrentChannel()

    fun register() {
        EventBusHelper.register(this)
    }

    fun unregister() {
        EventBusHelper.unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOfInteraction(event: BusEvent<*>) {
        // Only this code is handled, and its data must be a Boolean or the cast throws. The list
        // always starts with the default tab. For example, true with non-empty extra info gives
        // three names and tabType 1, while false with empty extra info gives one name, so showTabs
        // stays false.
        if (event.code == 6291491) {
            val contains = event.data as Boolean
            tabNames.clear()
            tabNames.add(TabNames.getDefaultTab())
            if (contains) {
                tabType = 1
                tabNames.add(TabNames.getInteractionTab())

                if (!TextUtils.isEmpty(currentChannel.extraInfo()))
                    tabNames.add(TabNames.getExtraTab())
                showTabs.set(tabNames.size != 1)
                ready.set(true)
            } else {
                tabType = 2
                if (!TextUtils.isEmpty(currentChannel.extraInfo()))
                    tabNames.add(TabNames.getExtraTab())
                showTabs.set(tabNames.size != 1)
                ready.set(true)
            }
        }
    }
    /**
     * The 评分 property sets scoreText with 分 appended, 详情 entries are dropped, and the rest become
     * name：value lines. A null or empty list leaves scoreText and detailText unchanged.
     */
    fun bind(channelvod: ChannelVod) {
        playlistHelper.title.value = "详情"
        titleText.value = channelvod.title()
        nameText.value = channelvod.showName
        val properties: List<KeyValue>? = channelvod.properties()
        val builder = StringBuilder()
        if (properties != null && !properties.isEmpty()) {
            val size = properties.size
            for (i in 0 until size) {
                val property = properties[i]
                if ("评分" == property.name) {
                    scoreText.value = property.value + "分"
                } else if ("详情" == property.name) {
                } else {
                    // The newline is left off only at the last index, so a list ending in 评分 or 详情
                    // yields text with a trailing newline.
                    if (i == size - 1) {
                        builder.append(property.name).append("：").append(property.value)
                    } else {
                        builder.append(property.name).append("：").append(property.value).append("\n")
                    }
                }
            }
            detailText.value = builder.toString()
        }
    }
}
