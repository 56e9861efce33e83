package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /** Parses the server's "yyyy-MM-dd HH:mm:ss"; null when it doesn't match. */
    fun parse(time: String): Date? = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)
    } catch (e: ParseException) {
        null
    }

    /** The server's time in milliseconds; null when there is none or it doesn't match. */
    fun parseTime(time: String?): Long? = time?.let { parse(it)?.time }
}
