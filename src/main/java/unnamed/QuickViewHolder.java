/*
 * Wraps one row's view and sets text, colours, images, visibility, checked state and listeners on
 * its children by id. Each setter returns the holder, so calls can be chained.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row holder that sets its child views by id.
 */
public class QuickViewHolder extends RecyclerView.ViewHolder {

    public QuickViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Searches the row on every call, with no caching. The caller's expected type is not
        // checked here, so a wrong type fails where the result is cast or used.
        return (V) itemView.findViewById(viewId);
    }

    public QuickViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public QuickViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public QuickViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public QuickViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views are set to GONE, so they take no room in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public QuickViewHolder setChecked(int viewId, boolean checked) {
        ((CompoundButton) getView(viewId)).setChecked(checked);
        return this;
    }

    public QuickViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public QuickViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }
}
