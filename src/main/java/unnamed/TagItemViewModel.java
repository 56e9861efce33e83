/*
 * Holds one tag row's text and selection flag as observables for data binding, and forwards a tap
 * to the adapter's click listener with the row's position.
 */
package unnamed;

import android.databinding.ObservableBoolean;

public final class TagItemViewModel {
    private final FilterTagAdapter.OnTagClickListener listener;

    public TagItemViewModel(FilterTagAdapter.OnTagClickListener listener) {
        this.listener = listener;
    }

    private ObservableField<String> item = new ObservableField<>("");

    private ObservableBoolean selected = new ObservableBoolean(false);

    public final ObservableField<String> getItem() {
        return item;
    }

    public final ObservableBoolean getSelected() {
        return selected;
    }

    /**
     * selected is true only for the row whose position equals the adapter's selectedPosition. The
     * field keeps this row's own position for onClick.
     */
    public final void bind(String item, int selectedPosition, int position) {
        this.item.set(item);
        selected.set(selectedPosition == position);
        this.selectedPosition = position;
    }

    private int selectedPosition;

    public final void onClick() {
        if (listener != null) listener.onItemClick(selectedPosition);
    }
}
