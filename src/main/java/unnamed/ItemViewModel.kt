/*
 * Per-item click handling: in select mode a click flips favorite and posts selectItem or
 * unselectItem with the item's value; otherwise it plays the item as a SearchChannel, passing tag.
 */
package unnamed

import android.content.Context
import android.databinding.ObservableBoolean
import android.view.View

import org.greenrobot.eventbus.EventBus

/**
 * All three lateinit fields must be assigned before onItemClick runs, or it throws
 * UninitializedPropertyAccessException.
 */
class ItemViewModel protected constructor() : BaseItemViewModel(null) {
    lateinit var selectMode: ObservableBoolean
    lateinit var favorite: ObservableBoolean
    lateinit var selectedIndex: LiveText<Int>

    var tag: String = ""

    fun onItemClick(v: View) {
        if (selectMode.get()) {
            if (favorite.get()) {
                // The event is chosen from the state before the flip: favorite true posts unselect
                // and then becomes false.
                EventBus.getDefault().post(BusEvent<Any?>(TabEventType.Actions.unselectItem, item.value))
            } else {
                EventBus.getDefault().post(BusEvent<Any?>(TabEventType.Actions.selectItem, item.value))
            }
            favorite.set(!favorite.get())
        } else {
            VideoPlayer.play((getActivity() as Context), (item.value as SearchChannel).contentId, (item.value as SearchChannel).contentType, tag, 0)
        }
    }

}
