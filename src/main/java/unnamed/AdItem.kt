/*
 * A carousel entry whose title is the feed ad's title, or an empty string when there is no ad
 * data.
 */
package unnamed

import com.lehoolive.ad.bean.feedsbean.FeedsAdData

/**
 * A banner ad in a page's carousel, at adIndex.
 */
class AdItem(val adType: Int, val adIndex: Int, val feedsAdData: FeedsAdData?) : ChannelItem() {
    override fun getTitle(): String = feedsAdData?.title ?: ""
}
