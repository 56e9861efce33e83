/*
 * Builds a data-bound pager screen whose layout is inflated once and kept in binding, so later
 * onCreateView calls detach and return the same root instead of inflating again. On first creation
 * the view model is set, then initView wires the retry button, runs the onViewsReady hook and
 * styles the tab strip, then loadPages runs. loadPages reads a page bean from the fragment
 * arguments and reports the result through the view model's finishLoading. Subclasses plug in
 * through the open hooks, and back presses reach a child page only after setupPager has installed
 * an adapter.
 */
package unnamed

import android.databinding.DataBindingUtil

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavabex.service.response.RspConfig

import hjkdtv.moblie.R

open class MultiPageFragment : Fragment() {

    protected var binding: FragmentMultiPageBinding? = null
        private set
    protected var pagerAdapter: MultiPageAdapter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        if (binding != null) {
            // Reuse the existing view: detach it from its previous parent first
            (binding?.root?.parent as ViewGroup?)?.run {
                removeView(binding?.root)
                loadPages()
            }
        } else {
            // With a null parent the root gets no layout params from container, and the binding is
            // kept for every later call.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_multi_page, null, false)
            // Set before loadPages, because finishLoading is reached through viewModel and would
            // be skipped by the safe calls if it were null.
            binding?.viewModel = createViewModel()
            initView()
            loadPages()
        }
        return binding?.root
    }

    protected open fun createViewModel(): CategoryPopupViewModel =
            CategoryPopupViewModel(activity as Activity)

    protected open fun setupTabStrip() {
        binding?.tabStrip?.setUnderlineColor(Color.TRANSPARENT)
        binding?.tabStrip?.setIndicatorColor(ResourceHelper.getColor(R.color.main_pink))
        binding?.tabStrip?.setIndicatorHeight(5)
        binding?.tabStrip?.setAllCaps(false)
        binding?.tabStrip?.setDividerColor(Color.TRANSPARENT)
        binding?.tabStrip?.setTypeface(null, Typeface.NORMAL)
        binding?.tabStrip?.setTextColor(ResourceHelper.getColor(R.color.home_top_tab_text_color))
        binding?.tabStrip?.setSelectedTextColor(ResourceHelper.getColor(R.color.main_pink))
    }

    protected open fun initView() {
        binding?.retryButton?.setOnClickListener { retry() }
        // Runs before setupTabStrip, so the hook sees the tab strip unstyled.
        onViewsReady()

        setupTabStrip()
    }

    open protected fun onViewsReady() {
    }

    protected open fun loadPages() {
        // Missing arguments and a null or empty page list both end in finishLoading(true); only a
        // non-empty list gives false.
        if (arguments == null) {
            binding?.viewModel?.finishLoading(true)
            return
        }

        // A missing key gives null and ends in finishLoading(true); a stored value of another type
        // throws ClassCastException at this cast.
        val bean = arguments?.getSerializable(ChannelRepository.pagesKey())
                as RspConfig.DataBean.PagesBean?
        bean?.pages?.takeIf { it.isNotEmpty() }?.run {
            onPagesLoaded(this)
            binding?.viewModel?.finishLoading(false)
            // Non-local return leaves loadPages, so the finishLoading(true) below is skipped.
            return
        }
        binding?.viewModel?.finishLoading(true)
    }

    protected open fun onPagesLoaded(pages: List<RspConfig.DataBean.PagesBean>) {
    }

    protected open fun showLoading() {
        binding?.viewModel?.enabled?.set(true)
    }

    protected open fun retry() {
        // The view model enters its loading state first, and loadPages then ends it through
        // finishLoading.
        binding?.viewModel?.startLoading()
        loadPages()
    }

    protected fun setupPager(module: String) {
        // Each call makes a new adapter, and the earlier one is dropped from the pager.
        pagerAdapter = MultiPageAdapter(childFragmentManager)
        pagerAdapter?.setModule(module)
        binding?.viewPager?.adapter = pagerAdapter
    }

    protected open fun onModuleSet(module: String) {
    }

    fun handleBackPressed(): Boolean {
        // Returns false when binding, the adapter, the current item or the fragment at that
        // position is missing; for example, with current item 2 and a fragment held at 2,
        // handleChildBack gets that fragment.
        binding?.let {
            pagerAdapter?.let { adapter ->
                val pos = it.viewPager?.currentItem ?: return false
                adapter.getFragment(pos)?.let { page ->
                    return handleChildBack(page)
                }
            }
        }

        return false
    }

    protected open fun handleChildBack(page: Fragment): Boolean {
        return false
    }

    open fun clearCache() {
    }
}
