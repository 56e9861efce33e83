/*
 * Shows a list of ChannelVod episodes as data-bound rows and marks the one that is playing.
 * onCreateViewHolder inflates the item_episode_selection binding. onBindViewHolder passes the item
 * at that position to the holder, which keeps one EpisodeStatusHelper per binding and updates it
 * with the adapter's playingId. setPlayingId only stores the id, so rows show it only after they
 * are next bound.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import android.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hjkdtv.moblie.R;

public final class EpisodeAdapter extends BaseListAdapter<ChannelVod> {
    /**
     * Read at bind time by each holder; changing it without a rebind leaves rows already shown
     * unchanged.
     */
    private long playingId;

    public EpisodeAdapter(Context mContext) {
        super(mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_episode_selection, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(…selection, parent, false)");
        ItemEpisodeSelectionBinding selectionBinding = (ItemEpisodeSelectionBinding) binding;
        return new EpisodeViewHolder(selectionBinding);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ((EpisodeAdapter.EpisodeViewHolder) holder).bind(getData().get(position));
    }

    public final void setPlayingId(long playingId) {
        this.playingId = playingId;
    }

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private ItemEpisodeSelectionBinding binding;

        public EpisodeViewHolder(ItemEpisodeSelectionBinding mBinding) {
            super(mBinding.getRoot());
            Intrinsics.checkParameterIsNotNull(mBinding, "mBinding");
            binding = mBinding;
        }

        public final void bind(ChannelVod item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            // The view model is created once per binding and reused when the holder is recycled;
            // setItem below replaces its item every time, so the constructor argument only matters
            // for the first bind.
            if ((binding.getViewModel()) == null) {
                binding.setViewModel(new EpisodeStatusHelper(item));
            }

            EpisodeStatusHelper viewModel = binding.getViewModel();
            if ((viewModel) != null) {
                viewModel.setItem(EpisodeAdapter.this.playingId, item);
            }

            // Applies the binding now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings();
        }
    }
}
