/*
 * loadAd ignores its four arguments and returns null, and requestAd and resume have empty bodies,
 * so callers must accept a null ad.
 */
package unnamed

import com.lehoolive.ad.bean.feedsbean.FeedsAdData

/**
 * The feed ads of a page's rows. The ad service is not part of this build: no ad is ever loaded, so
 * rows keep their own items.
 */
class FeedsAdManager {
    fun loadAd(position: AdPosition, sourceType: Int, adType: Int, placement: Int): FeedsAdData? = null

    fun requestAd(position: AdPosition) {}

    fun resume() {}
}
