/*
 * Fills the live tab's title from the page passed in its arguments. Each time pages arrive, it
 * sets up the pager once and replaces its pages.
 */
package unnamed

import com.quavabex.service.response.RspConfig

/**
 * The live tab: its config pages (pages of live channels) in a pager under a tab strip, titled
 * with the tab's name.
 */
class LivePageFragment : MultiPageFragment() {

    override fun onViewsReady() {
        // Missing arguments or a missing page give an empty title rather than null.
        val tab = arguments?.getSerializable(ChannelRepository.pagesKey()) as RspConfig.DataBean.PagesBean?
        binding?.viewModel?.toolbar?.title?.set(tab?.name ?: "")
    }

    override fun onPagesLoaded(pages: List<RspConfig.DataBean.PagesBean>) {
        if (pagerAdapter == null) {
            // The pager is set up only on the first load; later loads reuse the same adapter and
            // only swap its items.
            setupPager(ChannelRepository.pagesModule())
        }
        pagerAdapter?.setItems(MenuPage.factory.createList(pages))
        pagerAdapter?.notifyDataSetChanged()
        // The strip is attached again after every load, once the adapter already holds the new
        // pages.
        binding?.viewPager?.let { binding?.tabStrip?.setViewPager(it) }
    }
}
