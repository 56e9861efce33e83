package unnamed

/**
 * The app's channel pages.
 */
object ChannelRepository {
    /** The argument under which a tab's fragment gets its pages (a RspConfig.DataBean.PagesBean). */
    fun pagesKey(): String = "pages"
}
