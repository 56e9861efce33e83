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
}
