package unnamed

/**
 * A menu page as the category popup lists it.
 */
class TabItem(val pageItem: MenuPage) {
    val name: String get() = pageItem.name
}
