/*
 * Holds one home card's four views and fills them from a ChannelSlot. The constructor takes the
 * views from the binding's view array and sets one click listener, which forwards to whichever
 * slot bind stored last. bind reads the slot's four observables through the binding, which
 * registers them, and copies their values into the views. A null slot leaves the card invisible,
 * with its texts and picture cleared.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one card of a home row (its root, picture, title and line under it), bound to a
 * ChannelSlot by the row's binding; a tap on the card calls the slot's onClick.
 */
final class SlotCard {
    final View card;
    final SimpleDraweeView thumb;
    final TextView title;
    final TextView recommend;
    /**
     * Set by bind and read by the click listener at tap time, so a tap before bind, or after
     * binding null, does nothing.
     */
    private ChannelSlot slot;

    /** The card's views are bindings[first] to bindings[first + 3]. */
    SlotCard(Object[] bindings, int first) {
        card = (View) bindings[first];
        thumb = (SimpleDraweeView) bindings[first + 1];
        title = (TextView) bindings[first + 2];
        recommend = (TextView) bindings[first + 3];
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slot != null) {
                    slot.onClick(view);
                }
            }
        });
    }

    /** Observables of the slot go in the binding's slots from firstSlot on (four of them). */
    void bind(ViewModelBinding<?> binding, int firstSlot, ChannelSlot slot) {
        this.slot = slot;
        ObservableBoolean visible = binding.observe(firstSlot, slot != null ? slot.getVisible() : null);
        ObservableField<String> picture = binding.observe(firstSlot + 1, slot != null ? slot.getThumb() : null);
        ObservableField<String> text = binding.observe(firstSlot + 2, slot != null ? slot.getTitle() : null);
        ObservableField<String> line = binding.observe(firstSlot + 3, slot != null ? slot.getRecommend() : null);
        // INVISIBLE rather than GONE keeps the card's space in the row.
        card.setVisibility(visible != null && visible.get() ? View.VISIBLE : View.INVISIBLE);
        thumb.setImageURI(picture != null ? picture.get() : null);
        title.setText(text != null ? text.get() : null);
        recommend.setText(line != null ? line.get() : null);
    }
}
