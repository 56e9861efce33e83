/*
 * Exposes the two event codes through getters, so callers compare against them instead of copying
 * the numbers.
 */
package unnamed

/**
 * The events that tell the player a live channel's state: the programme on air changed, or the
 * stream finished loading.
 */
object LiveStateHolder {
    private const val CURRENT_STATE_EVENT = 5242950
    private const val LOAD_END_EVENT = 5242952

    fun getCurrentState() = CURRENT_STATE_EVENT

    fun getLoadEndEvent() = LOAD_END_EVENT
}
