/*
 * Shows filter tags in a RecyclerView, keeps one row selected and announces each tag tap over
 * EventBus. Each row's TagItemViewModel holds the adapter's tagClickListener, and a tap calls it
 * with that row's position. The listener moves the selection through setSelectedPosition, then
 * posts a sort, tag or category event chosen from the tapped TagBean. Rows compare their own
 * position with selectedPosition when bound, so the highlight follows the notifyItemChanged calls
 * rather than a flag on each item. getSelectedTagId reads the same selectedPosition.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavabex.service.response.RspFilterTag;

import hjkdtv.moblie.R;

import org.greenrobot.eventbus.EventBus;

public final class FilterTagAdapter extends BaseListAdapter<RspFilterTag.TagBean> {

    private static final String TAG = "FilterTagAdapter";

    /**
     * Index of the highlighted row. It starts at 0, so the first tag counts as selected until a
     * tap changes it.
     */
    private int selectedPosition;

    public FilterTagAdapter(Context ctx) {
        super(ctx);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        static final String ON_TAG_SELECTED = "on_tag_selected";

        static final String SORT_BY_NEW = "sort_by_new";
        static final String SORT_BY_POINT = "sort_by_point";
        static final String UNSELECT_SORT = "unselect_sort";
        static final String SELECT_CATEGORY = "select_category";

        private Companion() {
        }

        public final String getON_TAG_SELECTED() {
            return ON_TAG_SELECTED;
        }

        public final String getSORT_BY_NEW() {
            return SORT_BY_NEW;
        }

        public final String getSORT_BY_POINT() {
            return SORT_BY_POINT;
        }

        public final String getUNSELECT_SORT() {
            return UNSELECT_SORT;
        }

        public final String getSELECT_CATEGORY() {
            return SELECT_CATEGORY;
        }
    }

    public final void setTags(java.util.List<RspFilterTag.TagBean> tags) {
        setData(tags);
    }

    /**
     * Returns the selected tag's id as text, or an empty string when getItem yields null for
     * selectedPosition.
     */
    public final String getSelectedTagId() {
        RspFilterTag.TagBean bean = getItem(selectedPosition);
        return bean == null
                ? ""
                : String.valueOf(bean.getId());
    }

    /**
     * Chooses the event from the tapped tag. For category 0, function 1, 2 and 3 map to the new,
     * point and unselect sort events, and any other function, including null, maps to
     * ON_TAG_SELECTED. Any other category posts SELECT_CATEGORY carrying that category number.
     */
    private final OnTagClickListener tagClickListener = new OnTagClickListener() {
        @Override
        public void onItemClick(int position) {
            setSelectedPosition(position);

            RspFilterTag.TagBean tagBean = getItem(position);
            Integer function = null;

            if (tagBean != null && tagBean.getCategory() == 0) {
                function = tagBean.getFunction();

                if (function != null && function == 1) {
                    EventBus.getDefault().post(new EventMessage<>(Companion.SORT_BY_NEW));
                } else if (function != null && function == 2) {
                    EventBus.getDefault().post(new EventMessage<>(Companion.SORT_BY_POINT));
                } else if (function != null && function == 3) {
                    EventBus.getDefault().post(new EventMessage<>(Companion.UNSELECT_SORT));
                } else {
                    EventBus.getDefault().post(new EventMessage<>(Companion.ON_TAG_SELECTED));
                }
            } else {
                // When the tag is null, function is still null here, so the payload is null.
                EventBus.getDefault().post(new EventMessage<>(Companion.SELECT_CATEGORY,
                        tagBean == null ? function : Integer.valueOf(tagBean.getCategory())));
            }
        }
    };

    /**
     * Redraws both the new and the previous row. selectedPosition is updated before RecyclerView
     * rebinds them, so onBindViewHolder sees the new value. Tapping row 3 while row 1 is selected
     * rebinds row 1 as unselected and row 3 as selected.
     */
    public final void setSelectedPosition(int position) {
        this.notifyItemChanged(position);
        this.notifyItemChanged(selectedPosition);
        selectedPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterItemBinding itemFilterTagBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.item_filter_tag, parent, false);

        return new TagViewHolder(itemFilterTagBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;

        RspFilterTag.TagBean tag = getItem(position);
        // A missing tag or name shows as empty text.
        String item = tag == null || tag.getName() == null ? "" : tag.getName();

        tagViewHolder.bind(item, selectedPosition, position);
    }

    public final class TagViewHolder extends QuickViewHolder {
        private FilterItemBinding binding;

        public TagViewHolder(FilterItemBinding mItemFilterTagBinding) {
            super(mItemFilterTagBinding.getRoot());
            binding = mItemFilterTagBinding;
        }

        /**
         * The view model is created once per holder and reused on rebinds. executePendingBindings
         * applies the new text and selection at once instead of on the next frame.
         */
        public final void bind(String item, int selectedPosition, int position) {
            if (binding.getViewModel() == null)
                binding.setViewModel(new TagItemViewModel(tagClickListener));

            if (binding.getViewModel() != null)
                binding.getViewModel().bind(item, selectedPosition, position);

            binding.executePendingBindings();
        }
    }

    public interface OnTagClickListener {
        void onItemClick(int position);
    }
}
