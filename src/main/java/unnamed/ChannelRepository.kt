package unnamed

import com.quavabex.service.response.RspConfig

/**
 * The menu pages of the app's configuration, and the names that the tab screens use for them.
 */
object ChannelRepository {
    /** The pages that the configuration gave; empty until it is loaded. */
    var pages: List<RspConfig.DataBean.PagesBean> = ArrayList()

    /** The argument under which a tab screen gets its PagesBean. */
    fun pagesKey(): String = "key_pages"

    /** The module (api name) that the menu pages belong to. */
    fun loadPages(): String = "index"
}
