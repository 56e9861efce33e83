package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Times of the EPG: the server's "yyyy-MM-dd HH:mm:ss" to milliseconds, and milliseconds to the
 * date and time shown in lists.
 */
object EpgTimeUtil {
    private const val SHOWN_PATTERN = "MM-dd HH:mm"

    /** 0 for a missing or malformed time. */
    fun format(time: String?): Long =
        if (time.isNullOrEmpty()) 0 else TimeFormatter.parse(time)?.time ?: 0

    fun format(millis: Long): String = SimpleDateFormat(SHOWN_PATTERN, Locale.US).format(millis)
}
