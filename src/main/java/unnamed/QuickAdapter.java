/*
 * Drives a RecyclerView from a list of items that share one layout, with header views before the
 * items and footer views after them in a single position range. getItemViewType gives each header
 * and footer its own negative type and each item the layout id. onCreateViewHolder turns that type
 * back into a header view, a footer view or a newly inflated row, and onBindViewHolder calls the
 * subclass's convert only for item positions. ItemListener maps a clicked child to its row, then
 * to an item index by subtracting the header count.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter of rows of one layout (also their view type), with optional header views above them
 * and footer views below them, and clicks on a row's child views reported with the row's position among the items.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickViewHolder> {

    /**
     * Header types run upward from the lowest int and footer types upward from half of it, so the
     * two ranges and any positive layout id never overlap.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    protected Context context;
    private final int layoutResId;
    /**
     * The adapter's own list: item index i sits at adapter position headers.size() + i.
     */
    private final List<T> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;
    private RecyclerView recyclerView;

    public QuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        if (data != null) {
            // Copies the elements, so later changes to the caller's list do not show here.
            this.data.addAll(data);
        }
    }

    protected abstract void convert(QuickViewHolder helper, T item);

    protected QuickViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Rows use the layout id as their view type, so viewType here is the layout to inflate.
        return new QuickViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public List<T> getData() {
        // Returns the live list, not a copy; changes made through it show only after a notify
        // call.
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int headerCount() {
        return headers.size();
    }

    public int footerCount() {
        return footers.size();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give HEADER_TYPE and
            // HEADER_TYPE + 1, and positions 2 to 4 give layoutResId. Position 5 gives footer 5 -
            // 2 - 3 = 0, so FOOTER_TYPE.
            return HEADER_TYPE + position;
        }
        int footer = position - headers.size() - data.size();
        return footer >= 0 ? FOOTER_TYPE + footer : layoutResId;
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Nothing lies below HEADER_TYPE, so any type below HEADER_TYPE + headers.size() is a
        // header type. The header view itself becomes the holder's item view, so each header view
        // serves only its one position.
        if (viewType < HEADER_TYPE + headers.size()) {
            return new QuickViewHolder(headers.get(viewType - HEADER_TYPE));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new QuickViewHolder(footers.get(viewType - FOOTER_TYPE));
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(QuickViewHolder holder, int position) {
        // Header and footer holders are never bound; an item holder gets the item at its position
        // minus the header count.
        if (position >= headers.size() && position < headers.size() + data.size()) {
            convert(holder, data.get(position - headers.size()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept for ItemListener, which needs the list to find a clicked view's row and that row's
        // adapter position.
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(QuickAdapter adapter, View view, int position);
    }

    /**
     * A click on a child view of a row: tells the item-child-click listener which item's row it
     * is in.
     */
    public class ItemListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            View row = view;
            // Climbs from the clicked view to the ancestor whose parent is the list, which is the
            // row; it stops early at a parent that is not a View.
            while (row.getParent() != recyclerView && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            if (recyclerView == null || row.getParent() != recyclerView || onItemChildClickListener == null) {
                return;
            }
            // getChildAdapterPosition gives -1 for a row with no position, and header rows give
            // less than the header count, so both end up negative and are dropped.
            int position = recyclerView.getChildAdapterPosition(row) - headers.size();
            if (position >= 0) {
                onItemChildClickListener.onItemChildClick(QuickAdapter.this, view, position);
            }
        }
    }
}
