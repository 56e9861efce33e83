/*
 * Holds the two observables a search page binds to: whether to show its empty state, and that
 * state's text.
 */
package unnamed

import android.databinding.ObservableBoolean
import android.databinding.ObservableField

/**
 * A search result page: its list, or its empty text when it has nothing.
 */
class TabPageViewModel {
    val empty = ObservableBoolean(false)
    val emptyText = ObservableField<String>("")

    /**
     * ObservableBoolean notifies only on a change, so setting the same value again fires nothing.
     */
    fun setEmpty(value: Boolean) = empty.set(value)

    fun setEmptyText(text: String) = emptyText.set(text)
}
