/*
 * Shows BaseFeed items in a RecyclerView, one data-bound row per item, inflated from the download
 * item layout. Each row holder keeps a single RecordItemViewModel. The first bind creates it with
 * the item and the adapter's context, and later binds of a recycled holder only swap in the new
 * item. Bindings are flushed before the row is drawn.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hjkdtv.moblie.R;

public final class DownloadAdapter extends BaseListAdapter<BaseFeed> {
    public DownloadAdapter(Context mContext) {
        super(mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // RecyclerView attaches the row view itself, so the inflated root must not be attached to
        // the parent here.
        DownloadItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_mine_download_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        return new DownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ((DownloadViewHolder) holder).bind(getItems().get(position));
    }

    public final class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final DownloadItemBinding binding;

        public DownloadViewHolder(DownloadItemBinding binding) {
            // getRoot runs inside super before the null check below, so a null binding fails there
            // first.
            super(binding.getRoot());
            Intrinsics.checkParameterIsNotNull(binding, "binding");
            this.binding = binding;
        }

        public final void bind(CarouselItem channel) {
            Intrinsics.checkParameterIsNotNull(channel, "channel");
            if (this.binding.getViewModel() == null) {
                this.binding.setViewModel(new RecordItemViewModel((BaseFeed) channel, DownloadAdapter.this.getContext()));
            } else {
                RecordItemViewModel viewModel = this.binding.getViewModel();
                if (viewModel != null) {
                    viewModel.setChannel((BaseFeed) channel);
                }
            }

            // Runs pending bindings now, so a recycled row shows the new item at once rather than
            // a frame later.
            this.binding.executePendingBindings();
        }
    }
}
