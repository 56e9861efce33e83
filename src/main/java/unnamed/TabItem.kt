package unnamed

/**
 * A menu page as the category popup lists it.
 */
class TabItem(val pageItem: PageItem2) {
    val name: String get() = pageItem.name
}
