/*
 * Formats epoch milliseconds for the reservation list in the device's default time zone.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Times of programmes as the reservation list shows them.
 */
object ReserveTimeFormatter {
    /**
     * Uses a 24-hour clock, e.g. a quarter past nine in the evening gives "21:15". A new formatter
     * is made on each call, so no instance is shared between calls.
     */
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.US).format(millis)

    /** The day's date and weekday, e.g. "12-15 星期二". */
    fun formatWeekday(millis: Long): String = SimpleDateFormat("MM-dd EEEE", Locale.CHINA).format(millis)
}
