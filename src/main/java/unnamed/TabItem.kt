/*
 * Wraps a MenuPage for the popup grid; name reads the page's name on each access.
 */
package unnamed

/**
 * A menu page as the category popup lists it.
 */
class TabItem(val page: MenuPage) {
    val name: String get() = page.name
}
