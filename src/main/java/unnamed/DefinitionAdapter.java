/*
 * Adapter that fills a RecyclerView with ContentItem rows, each inflated from a data-bound layout
 * and driven by a DefinitionItemViewModel. A holder creates its view model on first bind and
 * afterwards only updates it with the adapter's selected item and the row's item, so the view
 * model can compare the two. The selected item comes from setCurrentChannel and should be set
 * before rows are bound.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hjkdtv.moblie.R;

public final class DefinitionAdapter extends BaseListAdapter<ContentItem > {

    /**
     * Selected item shared by all holders; it is read on each bind, and while it is null bind
     * stops before updating the view model or executing pending bindings.
     */
    private ContentItem currentChannel;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemDefinitionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_definition, parent, false);
        return new DefinitionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DefinitionViewHolder) holder).bind(getData().get(position));
    }

    public final void setCurrentChannel(ContentItem channelUrl) {

        this.currentChannel = channelUrl;
    }

    public DefinitionAdapter(Context mContext) {
        super(mContext)  ;

    }

    public final class DefinitionViewHolder extends RecyclerView.ViewHolder {

        private ItemDefinitionBinding binding;

        public final void bind(ContentItem item) {

            if (binding.getViewModel() == null) {
                binding.setViewModel(new DefinitionItemViewModel(item));
            }

            DefinitionItemViewModel viewModel = binding.getViewModel();
            if (viewModel != null) {
                ContentItem current = currentChannel;
                if (current == null) {
                    return;
                }

                viewModel.update(current, item);
            }
            binding.executePendingBindings();
        }

        public DefinitionViewHolder(ItemDefinitionBinding mBinding) {
            super(mBinding.getRoot());

            this.binding = mBinding;
        }
    }
}
