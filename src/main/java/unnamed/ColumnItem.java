/*
 * A ScoredFeed built from a menu feed, with content type set to 2 after the ScoredFeed constructor
 * has run.
 */
package unnamed;

import com.quavabex.service.response.RspMenuDetail;

/**
 * A programme column (a series of shows) in a menu page.
 */
public class ColumnItem extends ScoredFeed {

    public ColumnItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        setContentType(2);
    }
}
