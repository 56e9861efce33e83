/*
 * Shows a set of filterable video pages. On the first view creation it inflates the binding,
 * builds the title and filter view models, and wires up a VideoFilterView. On each creation,
 * including later ones that reuse the binding, it then binds pages. The pages come from a
 * serialized PagesBean in the fragment arguments; if the arguments or that list are missing or
 * empty, a single hard-coded page is bound instead. The title bar's icon opens SearchActivity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavabex.search.SearchActivity
import com.quavabex.service.response.RspConfig
import hjkdtv.moblie.R
import android.databinding.DataBindingUtil

class VideoFilterFragment : BaseFragment() {
    private var mBinding: ActivityVideoFilterBinding? = null
    private lateinit var mVideoFilterViewModel: VideoFilterRequester
    private lateinit var mViewTitleViewModel: TopBarViewModel
    private lateinit var mView: VideoFilterView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding outlives onDestroyView, so a re-created view reuses it. mView is already set
        // here because initViews ran on the first pass.
        if (mBinding != null) {
            loadPages()
        } else {
            mBinding = DataBindingUtil.inflate<ActivityVideoFilterBinding>(
                    LayoutInflater.from(activity), R.layout.activity_video_filter, container, false)
            val model = VideoFilterModel(activity as Activity)
            mViewTitleViewModel = TopBarViewModel(activity as Activity)
            mVideoFilterViewModel = VideoFilterRequester(model)
            mBinding?.setTitleViewModel(mViewTitleViewModel)
            mBinding?.setVideoFilterViewModel(mVideoFilterViewModel)
            // initViews must follow the binding and view-model setup, because VideoFilterView
            // needs the root and mVideoFilterViewModel.
            initViews()
            loadPages()
        }
        return mBinding?.root
    }

    private fun initViews() {
        mView = VideoFilterView(mBinding!!.root)
        mView.setViewModel(mVideoFilterViewModel)

        mViewTitleViewModel.title.set(ResourceHelper.getString(R.string.app_name))
        mViewTitleViewModel.headerVisible.set(false)
        mViewTitleViewModel.icon.set(ResourceHelper.getDrawable(R.drawable.icon_search_white))
        mViewTitleViewModel.setClickListener(View.OnClickListener {
            startSearch()
        })
    }

    private fun loadPages() {
        // recommendType falls back to 1 both when the key is absent and when arguments is null.
        mView.setRecommendType(arguments?.getInt("recommendType", 1) ?: 1)
        arguments?.getString("tag_id")?.let { mView.setDefaultSelectTag(it) }
        mView.setCategoryId(1)

        if (arguments == null) {
            showDefaultPages()
        } else {
            // The nullable cast turns a missing key into null, which then leads to the default
            // page below.
            val tabListBean: RspConfig.DataBean.PagesBean? =
                    arguments?.getSerializable(ChannelRepository.pagesKey()) as RspConfig.DataBean.PagesBean?
            val list = tabListBean?.pages
            if (list != null && list.isNotEmpty()) {
                mView.bindPages(list)
            } else {
                showDefaultPages()
            }
        }
    }

    private fun showDefaultPages() {
        val defaultPages = ArrayList<RspConfig.DataBean.PagesBean>()
        val defaultPage = RspConfig.DataBean.PagesBean()
        defaultPage.setName("电视剧")
        defaultPage.setUrl("cibn://library?category_id=1&title=电视剧(点播)")
        defaultPages.add(defaultPage)
        mView.bindPages(defaultPages)
    }

    private fun startSearch() {
        val intent = Intent()
        intent.setClass(context, SearchActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** The view outlives its views (they are reused), so it leaves the bus with the fragment. */
    override fun onDestroy() {
        super.onDestroy()
        // mView is lateinit and is assigned only after mBinding exists. This check keeps
        // unregisterBus from touching an uninitialized mView when no view was ever created.
        if (mBinding != null) {
            mView.unregisterBus()
        }
    }
}
