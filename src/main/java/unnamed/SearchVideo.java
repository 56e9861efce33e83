/*
 * Builds an on-demand video item, through ScoredFeed, from a menu-page feed entry, a search hit or
 * a stored VideoRecord.
 */
package unnamed;

import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspSearchResult;

/**
 * An on-demand video found by a search or listed in a menu page.
 */
public class SearchVideo extends ScoredFeed {

    public SearchVideo(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
    }

    public SearchVideo(RspSearchResult.DataBean feed) {
        super(feed);
    }

    /**
     * A video of the device's favourites or play history.
     */
    public SearchVideo(VideoRecord video) {
        super(video);
    }
}
