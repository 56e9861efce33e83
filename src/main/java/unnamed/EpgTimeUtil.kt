package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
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

    /** null for a malformed time. */
    fun parse(time: String): Date? = TimeFormatter.parse(time)

    fun format(millis: Long): String = SimpleDateFormat(SHOWN_PATTERN, Locale.US).format(millis)

    /** A play position in milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** The server's time of day in milliseconds, 0 when it can't be read. */
    fun parseServerTime(time: String?): Long = format(time)

    /**
     * The date of an EPG day as the server names it: day 1 is today, 0 tomorrow, 2 yesterday and
     * so on back.
     */
    fun formatDay(day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 1 - day)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
    }

    /**
     * Where a programme stands at the time now: TabEventType.EpgState's coming (0), on air (1) or
     * over, so it can be played back (2).
     */
    fun timeStatus(start: Long, end: Long, now: Long): Int = when {
        now < start -> TabEventType.EpgState.COMING
        now < end -> TabEventType.EpgState.currentStatus()
        else -> TabEventType.EpgState.getReplayState()
    }

    /** A phone number with all but its first 3 and last 4 digits hidden. */
    fun maskNumber(number: String): String =
        if (number.length < 8) number else number.take(3) + "*".repeat(number.length - 7) + number.takeLast(4)
}
