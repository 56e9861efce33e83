/*
 * Shows the home screen as a pager of tabs built from server page config, with a search toolbar
 * and a tab strip. When pages load, they are reordered by a locally stored list of tab ids, kept
 * in tabs, wrapped as TabItems for a TabPagerAdapter, and the pager is rebuilt through
 * onModuleSet. PageHandler, handed to that adapter, can rebuild tabs from the adapter's items or
 * jump to a page. EventBus events, received between onAttach and onDetach, switch tabs by name or
 * open the tab list; page selections are reported to StatsReporter.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavabex.search.SearchActivity
import com.quavabex.service.response.RspConfig
import hjkdtv.moblie.R
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment : MultiPageFragment() {


	private val handler = PageHandler(this)

	var tabAdapter: TabPagerAdapter<TabItem>? = null
		private set
	/**
	 * Set by onActivityResult and cleared by the next onPageSelected, so only that one selection
	 * report carries ref "barlist".
	 */
	private var pendingBarRef = false

	val tabs: MutableList<MenuPage> = ArrayList()

	override fun onAttach(context: Context) {
		super.onAttach(context)
		Logger.info(TAG, "[onAttach]")
		EventBusHelper.register(this)
	}

	override fun onDetach() {
		super.onDetach()

		Logger.info(TAG, "[onAttach]")

		EventBusHelper.unregister(this)
	}

	override fun onViewsReady() {
		binding?.viewModel?.toolbar?.icon?.value = ResourceHelper.getDrawable(R.drawable.icon_search_white)
		binding?.viewModel?.toolbar?.headerVisible?.set(false)
		binding?.viewModel?.toolbar?.title?.value = ResourceHelper.getString(R.string.app_name)
		binding?.viewModel?.toolbar?.clickListener = View.OnClickListener { startSearch() }
		binding?.viewPager?.setOffscreenPageLimit(2)
	}

	private fun startSearch() {
		// With no binding or pager the index is -1, no fragment is looked up, and the default
		// apiName "index" and default tab name are used.
		val selectedIndex = binding?.viewPager?.getCurrentItem() ?: -1

		var fragment: Fragment? = null
		if (selectedIndex != -1) {
			fragment = pagerAdapter?.getFragment(selectedIndex)
		}
		var apiName: String? = "index"
		var name: String? = "首页"
		try {
			// The Elvis fallback keeps each default when the fragment, its arguments or the key is
			// missing.
			apiName = fragment?.arguments?.getString("apiName") ?: apiName
			name = fragment?.arguments?.getString("tabName") ?: name
		} catch (ignore: Exception) {
		}

		var intent = Intent()
		intent.setClass(context, SearchActivity::class.java)
		intent.putExtra("apiName", apiName)
		startActivity(intent)

		val map = HashMap<String, String?>()
		map["position"] = name
		StatsReporter.report(activity, "con_search", map)
	}


	override fun setupTabStrip() {
		super.setupTabStrip()
		binding?.tabStrip?.setOverScrollMode(View.OVER_SCROLL_NEVER)
		binding?.tabStrip?.setBackgroundColor(Color.parseColor("#ffffff"))
		// With no activity the whole method returns here, so the tab padding below is skipped as
		// well.
		binding?.tabStrip?.setTextSize(DisplayUtils.dpToPx(activity ?: return, 15f))
		binding?.tabStrip?.setTabPaddingLeftRight(40)
	}


	override fun onPagesLoaded(pages: List<RspConfig.DataBean.PagesBean>) {

		Logger.info(TAG, "[showTitles]")

		// mergeTabs must fill tabs first, because onModuleSet hands tabs to pagerAdapter.setTabs;
		// tabAdapter is built last from the same list.
		mergeTabs(MenuPage.factory.createList(pages))
		onModuleSet(ChannelRepository.pagesModule())
		tabAdapter = TabPagerAdapter<TabItem>(activity, toTabAdapterItems(tabs), handler)
	}

	/**
	 * Stored ids come first in stored order, then the remaining server pages in their own order:
	 * stored ["3","1"] with pages 1,2,3 gives 3,1,2. Stored ids with no matching page are skipped.
	 * Matched pages are removed from the caller's list, and the break ends the inner loop right
	 * after that removal. With no activity, tabs is left empty.
	 */
	private fun mergeTabs(list: MutableList<MenuPage>) {
		tabs.clear()
		var localTabs = PrefsStore.INSTANCE.getShowMenuInfo(activity ?: return)
		var localTabList = parseLocalTabs(localTabs)
		if (!AppUtils.isCollectionEmpty(localTabList) && localTabList != null) {
			for (id in localTabList) {
				for (tab in list) {
					if (TextUtils.equals(tab.id.toString(), id)) {
						this.tabs.add(tab)
						Logger.info(TAG, "add a local tab ,tabname = " + tab.name)
						list.remove(tab)
						break
					}
				}
			}
		}
		this.tabs.addAll(list)
	}

	/**
	 * Any parse failure is swallowed and yields an empty list; Gson returns null for a null or
	 * empty string, so the result can be null.
	 */
	private fun parseLocalTabs(json: String?): List<String>? {
		val gson = Gson()
		val listType = object : TypeToken<List<String>>() {

		}.type
		var result: List<String> = ArrayList<String>()
		try {
			result = gson.fromJson(json, listType)
		} catch (e: Exception) {
		}
		return result
	}

	private fun toTabAdapterItems(list: List<MenuPage>): List<TabItem>? {
		// An empty list gives null rather than an empty item list.
		if (AppUtils.isCollectionEmpty(list)) return null
		return list.map { TabItem(it) }
	}

	override fun handleChildBack(fragment: Fragment): Boolean {
		if (fragment is WebViewFragment) {
			return fragment.handleBack()
		}
		return false
	}

	/**
	 * Holds the fragment weakly, so a queued message does not keep it alive; every call below is
	 * null-safe in case it has gone.
	 */
	class PageHandler(fragment: HomePageFragment) : Handler() {
		private val ref: WeakReference<HomePageFragment>

		init {
			this.ref = WeakReference<HomePageFragment>(fragment)
		}

		override fun handleMessage(msg: Message) {
			val fragment = ref.get()
			when (msg.what) {
				// rebuild the tab list from the adapter's items
				211 -> {
					fragment?.tabs?.clear()
					fragment?.tabs?.addAll(toTabs(fragment?.tabAdapter?.items))
					fragment?.onModuleSet(ChannelRepository.pagesModule())
				}
				// switch to the page given in arg1
				212 -> {
					var currentIndex = fragment?.binding?.viewPager?.currentItem ?: -1
					// If the fragment is gone the index is -1; a request for the page already
					// shown is ignored.
					if (msg.arg1 == currentIndex) return
					fragment?.binding?.viewPager?.setCurrentItem(msg.arg1)
				}
			}
		}

		private fun toTabs(list: List<TabItem>?): List<MenuPage> {
			// A null or empty item list gives an empty tab list, which then clears the fragment's
			// tabs.
			if (AppUtils.isCollectionEmpty(list)) return ArrayList<MenuPage>()
			return list?.map { it.page } ?: ArrayList<MenuPage>()
		}
	}

	override fun onModuleSet(moduleName: String) {
		setupPager(moduleName)
		// A reload sets the pager up again: the listeners of the last set-up go first.
		binding?.viewPager?.clearOnPageChangeListeners()


		binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			override fun onPageSelected(position: Int) {
				val map = HashMap<String, String>()
				// The page title must be a String here, or the cast throws.
				map["position"] = pagerAdapter?.getPageTitle(position) as String
				if (pendingBarRef) {
					map["ref"] = "barlist"
					pendingBarRef = false
				}
				StatsReporter.report(context, "con_bar", map)
			}

			override fun onPageScrollStateChanged(state: Int) {

			}

		})

		pagerAdapter?.setTabs(tabs)
		// The strip is bound after the new tabs are set, so it reads the current titles.
		binding?.viewPager?.let { binding?.tabStrip?.setViewPager(it) }
		pagerAdapter?.notifyDataSetChanged()
	}

	/**
	 * Lets onResume skip the retry on the first resume after creation.
	 */
	private var firstResume = true



	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	fun onEventSwitchTab(msg: EventMessage<String>) {

		if (AppKeys.EventType.switchTab == msg.type) {
			val tabName = msg.data
			Logger.warn(TAG, "[onSwitchTab] $tabName")
			if (TextUtils.isEmpty(tabName)) return

			// Takes the first tab whose name equals tabName; no match (-1) leaves the page
			// unchanged.
			var tabIndex = pagerAdapter?.tabs?.withIndex()?.find { (_, value) -> value.name == tabName }?.index ?: -1
			if (tabIndex != -1) {
				binding?.viewPager?.currentItem = tabIndex
			}
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	fun onEventCategory(msg: EventMessage<*>) {
		if (TextUtils.isEmpty(msg.type) || msg.type != CategoryPopupViewModel.getShowPopupEvent()) return
		var code = msg.code
		// Only events whose code equals this fragment's view model hash are handled.
		if (code != binding?.viewModel?.hashCode()) return
		if (pagerAdapter?.tabs != null) {
			// The tab list opens at the current page once tabs exist; otherwise a toast asks the
			// user to wait. The report below is sent either way.
			binding?.viewPager?.let { tabAdapter?.openAt(view, it.currentItem) }
		} else {
			Toast.makeText(context, "正在获取数据，请稍后...", Toast.LENGTH_SHORT)
					.show()
		}

		StatsReporter.report(activity, "con_barlist", null)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			pendingBarRef = true
			// A missing position extra selects page 0.
			binding?.viewPager?.setCurrentItem(data?.getIntExtra("position", 0) ?: 0, true)
		}
	}

	override fun onResume() {
		super.onResume()

		Logger.info(TAG, "[onResume] ")

		// Later resumes retry loading only when the pager has no pages.
		if (!firstResume) {
			if (pagerAdapter?.count == 0) {
				retry()
			}
		}
		firstResume = false
	}


	override fun onDestroyView() {
		super.onDestroyView()
		Logger.info(TAG, "[onDestroyView]")

		clearCache()
	}

	private var viewCache: HashMap<Any?, Any?>? = null

	override fun clearCache() {
		viewCache?.clear()
	}

	companion object {

		private val TAG = "HomePageFragment"
	}



}
