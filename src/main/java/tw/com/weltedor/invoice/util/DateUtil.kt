package tw.com.weltedor.invoice.util

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Date parsing and today's date, for the callers that need java.time values.
 */
class DateUtil private constructor() {

    /** Today in the device's zone. */
    fun today(): LocalDate = LocalDate.now()

    companion object {
        val instance: DateUtil by lazy { DateUtil() }

        /** [date] read with [pattern] (e.g. "yyyy-MM-dd"). */
        fun parseDate(date: String, pattern: String): LocalDate =
            LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern, Locale.US))

        /** [time] read with [pattern], in epoch seconds. */
        fun parseTime(time: String, pattern: String): Long =
            (SimpleDateFormat(pattern, Locale.US).parse(time)?.time ?: 0L) / 1000
    }
}
