/*
 * Builds a BaseFeed for a live channel from one of four server response types or from a history
 * entry. It then answers the feed's title, recommend and thumb getters from its own name, summary
 * and thumbX fields. The two hand-built constructors set the content id, source id, type, name and
 * display title themselves. The three bean constructors leave that work to BaseFeed.
 */
package unnamed;

import com.quavabex.service.response.RspAllStream;
import com.quavabex.service.response.RspMenuDetail;
import com.quavabex.service.response.RspRecommends;
import com.quavabex.service.response.RspSearchResult;

/**
 * A live channel in a list; its recommend line is the programme on air (EpgUpdater fills it).
 */
public class LiveItem extends BaseFeed {
    /** Its place among all channels, counted from 1 (ChannelManager). */
    public int position;

    public LiveItem(RspRecommends.DataBean bean) {
        super(bean);
    }

    public LiveItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        super(feed);
        // Menu feeds are forced to content type 4, the same type the history constructor sets. The
        // recommends and search constructors leave the type to the BaseFeed constructor.
        setContentType(4);
    }

    public LiveItem(RspSearchResult.DataBean feed) {
        super(feed);
    }

    /**
     * A channel of the tab tabName of the all-channels list.
     */
    public LiveItem(RspAllStream.DataBean.SectionsBean.FeedsBean feed, String tabName) {
        // The content id doubles as the source id, so a channel built here always has equal ids.
        setContentId(feed.getContent_id());
        setSourceId(feed.getContent_id());
        setContentType(feed.getContent_type());
        // A null title becomes "", so the name and display title stored here are never null.
        setName(feed.getTitle() != null ? feed.getTitle() : "");
        setDisplayTitle(getName());
    }

    /**
     * A channel of the play history, by its id and name.
     */
    public LiveItem(int contentId, String name) {
        // Like the all-channels constructor, this sets both ids from one value, e.g. 12 gives
        // content id 12 and source id 12.
        setContentId(contentId);
        setSourceId(contentId);
        setContentType(4);
        setName(name);
        setDisplayTitle(name);
    }

    public int getId() {
        return getContentId();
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
