/*
 * Builds the paged video query from page, size, tab, optional sort and tag ids, and passes both
 * video and tag requests straight to VideoFilterModel.
 */
package unnamed;

import java.util.ArrayList;

public final class VideoFilterRequester {
    private final VideoFilterModel model;

    public VideoFilterRequester(VideoFilterModel mVideoFilterModel) {
        model = mVideoFilterModel;
    }

    public final void requestVideos(ArrayList<String> tagIds, int pageIndex, int pageSize,
                                    int tabId, boolean sorted, String sortType) {
        AnalyticsParams params = new AnalyticsParams();

        params.put(AppKeys.RequestKeys.INSTANCE.getPage(), pageIndex);
        params.put(AppKeys.RequestKeys.INSTANCE.getPageSize(), pageSize);
        // The type key is fixed at 1 for every request.
        params.put(AppKeys.RequestKeys.INSTANCE.getType(), 1);
        params.put(AppKeys.RequestKeys.INSTANCE.getTabId(), tabId);

        // Sort keys are sent only when sorted is true, and the order is then always descending.
        // Otherwise sortType is ignored.
        if (sorted) {
            params.put(AppKeys.RequestKeys.INSTANCE.getSortBy(), sortType);
            params.put(AppKeys.RequestKeys.INSTANCE.getSortOrder(), "desc");
        }

        params.put(AppKeys.RequestKeys.INSTANCE.getTagIds(), tagIds);

        model.requestVideos(params);
    }

    public final void requestTags(int tabId) {
        model.requestTags(tabId);
    }
}
