/*
 * Holds the keyword a delete-history dialog asks about and acts on its two buttons through the
 * event bus. delete removes the keyword from storage, announces that the history changed, then
 * closes the dialog the same way cancel does.
 */
package unnamed

import android.databinding.ObservableField
import com.quavabex.search.SearchActivity
import org.greenrobot.eventbus.EventBus

/**
 * The dialog that asks to delete a past keyword: delete takes it out of the search history kept
 * on the device; both buttons close the dialog (SearchActivity.dismissDialogEvent).
 */
class DeleteHistoryViewModel {
    val keyword = ObservableField<String>("")

    fun setKeyword(value: String) = keyword.set(value)

    fun delete() {
        // A null keyword is passed on as the empty string.
        DbBizService.deleteSearchKeyword(keyword.get() ?: "")
        EventBus.getDefault().post(EventMessage<Any>(SearchRouter.historyChangedEvent))
        cancel()
    }

    fun cancel() {
        EventBus.getDefault().post(EventMessage<Any>(SearchActivity.dismissDialogEvent))
    }
}
