/*
 * Drives a FragmentPagerAdapter from a list of MenuPage tabs. getItem asks
 * HomeChildFragmentFactory for a new fragment per position. instantiateItem and destroyItem keep a
 * map from position to the pages now attached, so callers can reach a live page through
 * getFragment. The module and the tabs should be set before the pager asks for items, since
 * getItem passes both to the factory.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

/**
 * The pages of a tab screen, one per menu page; each is made by HomeChildFragmentFactory.
 */
class MultiPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var module = ""
    /**
     * Holds only the positions currently instantiated; getFragment returns null for any other.
     */
    private val fragments = SparseArray<Fragment>()
    var tabs: List<MenuPage> = ArrayList()
        private set

    fun setModule(module: String) {
        this.module = module
    }

    fun setTabs(tabs: List<MenuPage>) {
        // Copies the list, so later changes to the caller's list reach the adapter only when it is
        // set again.
        this.tabs = ArrayList(tabs)
    }

    fun setItems(items: List<MenuPage>) = setTabs(items)

    fun getItems(): List<MenuPage> = tabs

    fun getFragment(position: Int): Fragment? = fragments.get(position)

    override fun getItem(position: Int): Fragment =
            HomeChildFragmentFactory.INSTANCE.createFragment(position, tabs[position], module)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may return a fragment it already holds instead of calling getItem, so the
        // map is filled here rather than in getItem.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Removed before the superclass detaches the fragment, so getFragment stops returning a
        // page that is going away.
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    /**
     * The ids come from the page ids, so FragmentPagerAdapter finds an existing fragment by its
     * page rather than by its position.
     */
    override fun getItemId(position: Int): Long = tabs[position].id.toLong()

    override fun getCount(): Int = tabs.size

    /**
     * Never null, since MenuPage.getName turns a missing name into "".
     */
    override fun getPageTitle(position: Int): CharSequence = tabs[position].name
}
