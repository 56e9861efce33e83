/*
 * Fetches the app config once in onCreate, turns its pages into bottom tabs, builds one TextView
 * per tab in the bar, and shows the first tab. select swaps fragments by tag inside one
 * transaction, creates each fragment on first use, and records the shown fragment in current,
 * which gets back presses first. An EventBus subscription lets other screens switch tabs by alias.
 * The registration and the config request both end in onDestroy.
 */
package com.quavabex.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.quavabex.data.bean.BottomTabBean
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ApiClient
import unnamed.ApiService
import unnamed.AppKeys
import unnamed.BackPressableFragment
import unnamed.ChannelRepository
import unnamed.EventMessage
import unnamed.MultiPageFragment
import unnamed.SchemeRouter
import unnamed.ToastUtil

/**
 * The main screen: the bottom tabs that the server's config gives, each showing its fragment.
 */
class MainActivity : FragmentActivity() {

    /**
     * Holds only the tabs that have a screen class; an index here matches the same child index in
     * the bar.
     */
    private var tabs: List<BottomTabBean> = emptyList()
    private var current: Fragment? = null
    /**
     * Disposed in onDestroy, so a late config reply never reaches a finished activity.
     */
    private var loading: Disposable? = null
    private val bar by lazy { findViewById<LinearLayout>(R.id.bottom_tabs) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        loading = ApiClient.getRetrofit().create(ApiService::class.java).getConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showTabs(it.data?.pages ?: emptyList()) }, { ToastUtil.show(R.string.config_load_failed) })
    }

    private fun showTabs(pages: List<com.quavabex.service.response.RspConfig.DataBean.PagesBean>) {
        // The repository gets every page, including the ones filtered out below.
        ChannelRepository.pages = pages
        // A tab whose type and alias name no screen is left out.
        tabs = pages.map { BottomTabBean(it) }.filter { it.fragmentCls != null }
        bar.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val item = TextView(this)
            item.text = tab.tabName
            item.gravity = Gravity.CENTER
            item.setTextColor(resources.getColorStateList(R.color.bottom_tab_text))
            item.setCompoundDrawablesWithIntrinsicBounds(0, tab.tabIcon, 0, 0)
            item.setOnClickListener { select(index) }
            // Width 0 with weight 1 gives each tab an equal share; with four tabs, each takes a
            // quarter of the bar.
            bar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        if (tabs.isNotEmpty()) {
            select(0)
        }
    }

    /** Shows the tab at index, making its fragment the first time. */
    fun select(index: Int) {
        val tab = tabs[index]
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is looked up by the tab's tag first, so a restored one is reused. Otherwise
        // one is created from fragmentCls, given the page bean under pagesKey and the page url as
        // "tabUrl", and added under that tag.
        val fragment = supportFragmentManager.findFragmentByTag(tab.tag)
            ?: (tab.fragmentCls.newInstance() as Fragment).also {
                it.arguments = Bundle().apply {
                    putSerializable(ChannelRepository.pagesKey(), tab.moduleBean)
                    putString("tabUrl", tab.moduleBean.url)
                }
                transaction.add(R.id.main_content, it, tab.tag)
            }
        // Tabs shown before a restart come back with the activity: all but this one are hidden.
        supportFragmentManager.fragments.filter { it !== fragment }.forEach { transaction.hide(it) }
        // commitNow applies the transaction at once, so current and the bar's selection never lag
        // behind the fragments.
        transaction.show(fragment).commitNow()
        current = fragment
        for (i in 0 until bar.childCount) {
            bar.getChildAt(i).isSelected = i == index
        }
    }

    /** A link to a bottom tab: shows the tab of the alias in data, then its page named in extra. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSwitchBottomTab(msg: EventMessage<String>) {
        if (msg.type != SchemeRouter.INSTANCE.schemeSwitchBottomTab) return
        // Finds the tab by the alias in data; an unknown alias leaves the screen unchanged.
        val index = tabs.indexOfFirst { it.alias == msg.data }
        if (index == -1) return
        select(index)
        // The inner page is posted only after select, so the tab is already shown when switchTab
        // is handled.
        val page = msg.extra as String?
        if (!page.isNullOrEmpty()) {
            EventBus.getDefault().post(EventMessage(AppKeys.EventType.switchTab, page))
        }
    }

    override fun onBackPressed() {
        val page = current
        // The shown fragment gets the back press first, tried as a MultiPageFragment and then as a
        // BackPressableFragment; the activity closes only if neither handles it.
        if (page is MultiPageFragment && page.handleBackPressed()) return
        if (page is BackPressableFragment && page.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        loading?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** The request code under which the VIP tab starts the VIP screen. */
        val vipRequestCode = 1001
    }
}
