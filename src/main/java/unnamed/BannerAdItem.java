package unnamed;

import com.quavabex.service.response.RspMenuDetail;

/**
 * An ad slot in a menu page; the ad id is the feed's content id.
 */
public class BannerAdItem extends ScoredFeed {

    public BannerAdItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        setContentType(10);
    }
}
