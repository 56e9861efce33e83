/*
 * Sends an event to Umeng after dropping entries with null values. The !! cannot fail, because
 * filterValues has already removed those entries.
 */
package unnamed

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengAnalytics {
    fun onEvent(context: Context, eventId: String, map: HashMap<String, String?>) {
        MobclickAgent.onEvent(context, eventId, map.filterValues { it != null }.mapValues { it.value!! })
    }
}
