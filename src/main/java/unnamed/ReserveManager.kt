/*
 * Deletes a programme's reserve by its id, then runs whichever callback the deletion result
 * selects, on the caller's thread.
 */
package unnamed

/**
 * Reserves of programmes: remove() takes one off the device, then runs onRemoved, or onMissing when
 * it was not there.
 */
object ReserveManager {
    @JvmStatic
    fun remove(epg: Epg, onRemoved: Runnable?, onMissing: Runnable?) {
        // A null callback is skipped.
        if (DbBizService.deleteReserve(epg.id)) {
            onRemoved?.run()
        } else {
            onMissing?.run()
        }
    }
}
