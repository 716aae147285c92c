package tw.com.weltedor.invoice.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Epoch seconds of a local "yyyy-MM-dd HH:mm:ss" time; throws ParseException when the text
 * doesn't match.
 */
fun parseTimestampSeconds(dateTime: String): Int =
    (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).parse(dateTime)!!.time / 1000).toInt()
