package unnamed;

import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspRecommends;
import com.quavabex.service.response.RspSearchResult;

/**
 * A live channel in a list; its recommend line is the programme on air (EpgUpdater fills it).
 */
public class LiveItem extends BaseFeed {

    public LiveItem(RspRecommends.DataBean bean) {
        super(bean);
    }

    public LiveItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        setContentType(4);
    }

    public LiveItem(RspSearchResult.DataBean feed) {
        super(feed);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getRecommend() {
        return getSummary();
    }

    @Override
    public String getThumb() {
        return getThumbX();
    }
}
