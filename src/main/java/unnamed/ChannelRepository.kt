package unnamed

import com.quavabex.service.response.RspConfig

/**
 * The app's channel pages.
 */
object ChannelRepository {
    /** The pages that the configuration gave; empty until it is loaded. */
    var pages: List<RspConfig.DataBean.PagesBean> = ArrayList()

    /** The module (api name) that the menu pages belong to. */
    fun pagesModule(): String = "index"

    /** The argument under which a tab's fragment gets its pages (a RspConfig.DataBean.PagesBean). */
    fun pagesKey(): String = "pages"
}
