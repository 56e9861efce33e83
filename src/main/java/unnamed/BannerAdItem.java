/*
 * Wraps a menu feed as an ad slot of content type 10, taking its ad type and placement from
 * AdManager's config for the feed's content id, with 0 for both when there is none. The other
 * constructor wraps an already loaded ad and leaves adType and placement at 0.
 */
package unnamed;

import com.lehoolive.ad.bean.feedsbean.FeedsAdData;
import com.quavabex.service.response.RspMenuDetail;

/**
 * An ad slot in a menu page; the ad id is the feed's content id.
 */
public class BannerAdItem extends ScoredFeed {

    public BannerAdItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        setContentType(10);
        AdManager.Config config = AdManager.getInstance().getConfig(getContentId());
        adType = config != null ? config.type : 0;
        placement = config != null ? config.page : 0;
    }

    /**
     * The ad that was loaded for a slot.
     */
    public BannerAdItem(FeedsAdData adData) {
        setContentType(10);
        this.adData = adData;
    }

    private int adType;
    private int placement;
    private FeedsAdData adData;

    public int getAdType() {
        return adType;
    }

    public int getPlacement() {
        return placement;
    }

    public FeedsAdData getAdData() {
        return adData;
    }
}
