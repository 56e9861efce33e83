/*
 * Lists ScoredFeed videos in a RecyclerView and binds each row through a VideoCardViewModel
 * together with the adapter's recommendType. setVideos replaces the rows and addVideos appends
 * more through the base adapter. setRecommendType stores the type that every later bind passes on.
 * Both setRecommendType and each bind write a debug log under the class tag.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hjkdtv.moblie.R;

import java.util.List;

public final class FilteredVideoAdapter extends BaseListAdapter<ScoredFeed> {

    private int recommendType;

    public FilteredVideoAdapter(Context ctx) {
        super(ctx);
    }

    public final static class Companion {
        private Companion() {
        }

        /**
         * Ignores its argument and returns the class tag.
         */
        private final String getTagOf(Companion companion) {
            return Companion.getTag();
        }

        private final String getTag() {
            return FilteredVideoAdapter.TAG;
        }
    }

    /**
     * Assigned in the static block at the end of the class, together with Companion.
     */
    private static final String TAG;
    public static final FilteredVideoAdapter.Companion Companion;

    /**
     * Only stores the value. Rows already on screen keep the type they were bound with until they
     * are rebound.
     */
    public final void setRecommendType(int type) {
        Logger.INSTANCE.d(Companion.getTagOf(Companion), "[setRecommendType] type=>" + type);
        this.recommendType = type;
    }

    public final void setVideos(List<ScoredFeed> videos) {
        setData(videos);
    }

    public final void addVideos(List<ScoredFeed> videos) {
        addItems(videos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoCardBinding itemFilteredVideoBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_filtered_video, parent, false);
        return new VideoViewHolder(itemFilteredVideoBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.INSTANCE.d(Companion.getTagOf(Companion), "[onBindViewHolder] line=>" + position);
        VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
        ScoredFeed video = getItem(position);

        // A null item leaves the recycled row showing its previous content.
        if (video != null) {
            videoViewHolder.bind(video);
        }

    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        private VideoCardBinding binding;

        public VideoViewHolder(VideoCardBinding mItemFilteredVideoBinding) {
            super(mItemFilteredVideoBinding.getRoot());
            binding = mItemFilteredVideoBinding;
        }

        /**
         * Creates one view model per holder on the first bind and reuses it afterwards.
         * executePendingBindings applies the data before the row is laid out.
         */
        public final void bind(ScoredFeed videoBean) {
            if (binding.getViewModel() == null)
                binding.setViewModel(new VideoCardViewModel(getContext()));

            if (binding.getViewModel() != null)
                binding.getViewModel().bindFilterVod(videoBean, recommendType);

            binding.executePendingBindings();
        }
    }

    static {
        TAG = "FilteredVideoAdapter";
        Companion = new FilteredVideoAdapter.Companion();
    }

}
