/*
 * Adapter that lists ChannelVod episodes for download, each row data-bound to a
 * ChannelDownloadHelper. The adapter holds an episode id and a map of download statuses, set by
 * the two setters, and every bind hands both, with the context, to the row's helper. A holder
 * makes its helper once and reuses it, refreshing it with the row's item on each bind.
 */
package unnamed;

import android.databinding.DataBindingUtil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hjkdtv.moblie.R;

import java.util.HashMap;

public final class EpisodeDownloadAdapter extends BaseListAdapter<ChannelVod> {

    private long episodeId;
    /**
     * Starts empty so rows bound before setDownloadStatuses still receive a non-null map.
     */
    private HashMap<Integer,Integer> downloadStatuses =  new HashMap<>();

    public EpisodeDownloadAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemEpisodeDownloadBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_episode_download, parent, false);
        return new EpisodeDownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EpisodeDownloadViewHolder)holder).bind(getData().get(position));
    }

    public final void setEpisodeId(long episodeId){
        this.episodeId = episodeId;
    }

    /**
     * The caller's map itself is kept, so changes to it reach rows on their next bind without
     * another call.
     */
    public final void setDownloadStatuses(HashMap<Integer,Integer> downloadStatus){
        downloadStatuses = downloadStatus;
    }

    public final class EpisodeDownloadViewHolder extends RecyclerView.ViewHolder{
        private ItemEpisodeDownloadBinding binding ;



        public EpisodeDownloadViewHolder( ItemEpisodeDownloadBinding mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;
        }

        public final void bind(ChannelVod item){
            if (binding.getViewModel() == null){
                binding.setViewModel((new ChannelDownloadHelper(item)));
            }
            if(binding.getViewModel()!=null) {
                binding.getViewModel().setContext(getContext());
            }
            if(binding.getViewModel()!=null) {
                binding.getViewModel().setDownloadStatus(downloadStatuses);
            }
            if(binding.getViewModel()!=null){
                // setItem runs after the context and statuses are set on the helper.
                binding.getViewModel().setItem(episodeId,item);
            }
            binding.executePendingBindings();
        }
    }
}
