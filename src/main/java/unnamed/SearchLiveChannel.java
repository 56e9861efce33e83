/*
 * Builds a live-channel item, through LiveItem, from either a menu-page feed entry or a search
 * hit.
 */
package unnamed;

import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspSearchResult;

/**
 * A live channel found by a search or listed in a menu page.
 */
public class SearchLiveChannel extends LiveItem {

    public SearchLiveChannel(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
    }

    public SearchLiveChannel(RspSearchResult.DataBean feed) {
        super(feed);
    }
}
