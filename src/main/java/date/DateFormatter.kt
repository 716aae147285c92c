package date

/**
 * A Gregorian date written yyyyMMdd, read as its parts.
 */
class DateFormatter(val yyyymmdd: String) {
    val year: Int get() = yyyymmdd.substring(0, 4).toInt()
    val month: Int get() = yyyymmdd.substring(4, 6).toInt()
    val day: Int get() = yyyymmdd.substring(6, 8).toInt()
}
