/*
 * A list section that shows episodes through an EpisodeAdapter and scrolls to the one that is
 * playing. setupAdapter must run before updateData, because adapter is null until then. updateData
 * stores the playing id and data, refreshes the whole list and then scrolls.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistSection extends BaseListView {
    private EpisodeAdapter adapter;

    public PlaylistSection(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void setupAdapter() {
        adapter = new EpisodeAdapter(getContext());
        getRecyclerView().setAdapter(adapter);
    }

    public final void updateData(ArrayList<ChannelVod> datas, long playingId) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        adapter.setPlayingId(playingId);
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        scrollToItem(datas, playingId);
    }

    /**
     * Finds the first index whose episode id equals playingId, counting a missing episode as no
     * match, and uses 0 when nothing matches.
     */
    private final void scrollToItem(ArrayList<ChannelVod> datas, long playingId) {
        Iterable indices = CollectionsKt.getIndices(datas);
        Iterator iterator = indices.iterator();

        Object updateData;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                Episode episode = datas.get((Integer) element).getEpisode();
                if (episode == null || episode.getEpisodeId() != playingId) {
                    continue;
                }

                updateData = element;
                break;
            } else {
                updateData = null;
                break;
            }
        }

        Integer firstIndex = (Integer) updateData;
        int episodeIndex = firstIndex != null ? firstIndex : 0;
        // Targets two rows above the match once the index passes 2: index 5 scrolls to 3, while
        // index 2 stays at 2.
        int position = episodeIndex > 2 ? episodeIndex - 2 : episodeIndex;
        getRecyclerView().scrollToPosition(position);
    }
}
