package unnamed

/**
 * A feed ad's place: the row's adapter position and the item's index in the row.
 */
data class AdPosition(var position: Int, val index: Int)
