/*
 * Keeps items in a private list that only setData and addItems change, and each of them tells
 * RecyclerView what changed. getData and getItems return that same live list, so edits made
 * through it are never announced. setItems and updateData just call setData; subclasses create and
 * bind the view holders.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over its own copy of a list of items.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items with a copy of data, so that later changes to data stay out.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void updateData(List<T> data) {
        setData(data);
    }

    /**
     * Unlike setData, this has no null check, so a null data throws. The new rows are announced
     * from the old size: 5 items plus 3 gives notifyItemRangeInserted(5, 3).
     */
    public void addItems(List<T> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Null for a position outside the items.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
