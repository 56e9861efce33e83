/*
 * List view that shows the definition choices through a DefinitionAdapter created in setupAdapter,
 * which must run before updateChannels.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/* -------------------------------- 清晰度视图 -------------------------------- */

public final class DefinitionListView extends BaseListView {
    
    private DefinitionAdapter mAdapter;

    @Override
    public void setupAdapter() {
        mAdapter = new DefinitionAdapter(getContext());
        getRecyclerView().setAdapter(mAdapter);
    }

    public final void updateChannels(ContentItem channelUrl, ArrayList<ContentItem> channelList) {

        // The selected item is set before the data and the refresh, so rebound rows compare
        // against it.
        mAdapter.setCurrentChannel(channelUrl);
        mAdapter.setData(channelList);
        mAdapter.notifyDataSetChanged();
    }

    public DefinitionListView(Context context) {
        super(context);
    }
}
