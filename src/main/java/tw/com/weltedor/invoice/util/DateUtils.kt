/*
 * Converts between Republic of China years (AD year minus 1911), Gregorian dates, epoch seconds or
 * milliseconds, and display strings. The helpers mix java.util Calendar and SimpleDateFormat with
 * java.time, and they do not share one time zone. formatDate and rocDateToIso fix GMT+8, and
 * parseUtcMillis reads UTC. isSameDay, todayCompact, the DateFormat-based formatters and the day
 * counting use the device's default zone. formatEpochSeconds, formatDateTimeSlash and
 * formatDateDot take epoch seconds, while formatMillisTaiwan and formatTimeOnly take milliseconds;
 * no state is kept between calls.
 */
package tw.com.weltedor.invoice.util

import android.text.format.DateFormat
import app.model3.InvoiceDate
import app.resources2.ResourceIds2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tw.com.weltedor.invoice.ui.base.BaseActivity2

internal object DateUtils {

    /**
     * Returns a new Calendar at local midnight of the date's day, so daysBetween counts calendar
     * days rather than 24-hour spans.
     */
    private fun startOfDay(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Moves the start forward one calendar day at a time until it is no longer before the end. For
     * example, 1 March to 4 March gives 3, and a start on or after the end gives 0.
     */
    private fun daysBetween(start: Date, end: Date): Int {
        val startDay = startOfDay(start)
        val endDay = startOfDay(end)

        var days = 0
        while (startDay.before(endDay)) {
            startDay.add(Calendar.DAY_OF_MONTH, 1)
            days++
        }
        return days
    }

    private fun YearMonth.nextMonth(): YearMonth = plusMonths(1L)

    private fun YearMonth.isNotAfter(other: YearMonth): Boolean = !isAfter(other)

    /**
     * The numeric form drops zero padding: March 2024 becomes "2024-3", while YearMonth.toString
     * gives "2024-03".
     */
    private fun YearMonth.formatYearMonth(useNumericMonth: Boolean): String {
        return if (useNumericMonth) {
            "${year}-${monthValue}"
        } else {
            toString()
        }
    }

    /**
     * The pattern must match dataString exactly, or LocalDate.parse throws DateTimeParseException.
     * The result is the localized weekday string resource, read through the application context.
     */
    fun getWeekdayName(dataString: String, pattern: String): String {
        val localDate = LocalDate.parse(dataString, DateTimeFormatter.ofPattern(pattern))
        val appCtx = BaseActivity2.getAppContext()
        return when (localDate.dayOfWeek) {
            DayOfWeek.MONDAY -> appCtx.getString(ResourceIds2.monday)
            DayOfWeek.TUESDAY -> appCtx.getString(ResourceIds2.tuesday)
            DayOfWeek.WEDNESDAY -> appCtx.getString(ResourceIds2.wednesday)
            DayOfWeek.THURSDAY -> appCtx.getString(ResourceIds2.thursday)
            DayOfWeek.FRIDAY -> appCtx.getString(ResourceIds2.friday)
            DayOfWeek.SATURDAY -> appCtx.getString(ResourceIds2.saturday)
            DayOfWeek.SUNDAY -> appCtx.getString(ResourceIds2.sunday)
            else -> ""
        }
    }

    /**
     * DAY_OF_MONTH is set to 1 before the month, so a current day such as the 31st cannot roll a
     * shorter month into the next one. For example, year 2024 and month 2 give 29. A month outside
     * 1 to 12 leaves the current month in place.
     */
    fun getMaxDayOfMonth(year: Int, month: Int, day: Int): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.DAY_OF_MONTH] = 1
        when (month) {
            1 -> cal[Calendar.MONTH] = Calendar.JANUARY
            2 -> cal[Calendar.MONTH] = Calendar.FEBRUARY
            3 -> cal[Calendar.MONTH] = Calendar.MARCH
            4 -> cal[Calendar.MONTH] = Calendar.APRIL
            5 -> cal[Calendar.MONTH] = Calendar.MAY
            6 -> cal[Calendar.MONTH] = Calendar.JUNE
            7 -> cal[Calendar.MONTH] = Calendar.JULY
            8 -> cal[Calendar.MONTH] = Calendar.AUGUST
            9 -> cal[Calendar.MONTH] = Calendar.SEPTEMBER
            10 -> cal[Calendar.MONTH] = Calendar.OCTOBER
            11 -> cal[Calendar.MONTH] = Calendar.NOVEMBER
            12 -> cal[Calendar.MONTH] = Calendar.DECEMBER
        }
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun getTaipeiCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"))

    /**
     * Takes the current Taiwan-locale date and moves it back 1911 years. When yearMonth is
     * non-zero, it moves back a further 2 × yearMonth months. An odd month is then raised to the
     * next even month and joined to the year as two digits. For example, in March 2025, 114 and 3
     * become 11404; with yearMonth = 1 the date moves to January 114, giving 11402.
     */
    fun getRocYearMonthCode(yearMonth: Int = 0): Int = Locale.TAIWAN.run {
        val time = Calendar.getInstance(this).apply {
            add(Calendar.YEAR, -1911)
            if (yearMonth != 0) add(Calendar.MONTH, yearMonth * -2)
        }
        var rocYear = time[Calendar.YEAR].toString()
        val rocMonth = (time[Calendar.MONTH] + 1).let { month ->
            val lastMonth = if (month % 2 != 0) month + 1 else month
            String.format(this, "%02d", lastMonth)
        }
        (rocYear + rocMonth).toInt()
    }

    /**
     * Both instants are converted in the device's default zone, so the answer can differ between
     * devices set to different zones.
     */
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val zoneId = ZoneId.systemDefault()
        val date1 = Instant.ofEpochMilli(timestamp1).atZone(zoneId).toLocalDate()
        val date2 = Instant.ofEpochMilli(timestamp2).atZone(zoneId).toLocalDate()
        return date1.isEqual(date2)
    }

    /**
     * 將民國年日期轉換為 ISO 格式 (yyyy-MM-dd)。
     * @param twDate 民國年日期字串。
     * @return 西元年日期字串 (yyyy-MM-dd)。
     */
    fun rocDateToIso(twDate: String): String {
        // Builds the date in GMT+8 and formats it with formatDate, which also uses GMT+8, so the
        // day cannot shift. The time-of-day fields keep the current time but are not printed.
        val inv = InvoiceDate(twDate)
        val c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply {
            set(Calendar.YEAR, DateUtils.rocToAdYear(inv.getYear()))
            set(Calendar.MONTH, inv.getMonth() - 1)
            set(Calendar.DAY_OF_MONTH, inv.getDay())
        }
        return DateUtils.formatDate(c.time, "yyyy-MM-dd")
    }

    /**
     * ISO 時間字串轉 epoch seconds。
     * 解析失敗回傳 0。
     *
     * @param dateTime    ISO 時間字串（如 "2026-01-15T14:30:00+08:00"）
     * @param isoFormat   ISO 格式字串（如 "yyyy-MM-dd'T'HH:mm:ssXXX"）
     */
    fun parseEpochSeconds(dateTime: String, isoFormat: String): Long =
        runCatching {
            // Integer division truncates sub-second parts. Any failure, whether a bad pattern or
            // text that does not match, yields 0.
            val isoFormatter = DateTimeFormatter.ofPattern(isoFormat)
            val zonedDateTime = ZonedDateTime.parse(dateTime, isoFormatter)
            zonedDateTime.toInstant().toEpochMilli() / 1000
        }.getOrDefault(0L)

    /**
     * 格式化 ISO 日期字串為台灣民國年
     * @param isoDateTime ISO 格式日期字串 (例如: "2024-01-01 12:00:00 +0800")
     * @param format 日期格式 (預設為 "yyyy-MM-dd HH:mm:ss Z")
     * @return 民國年日期字串 (例如: "1130101")
     */
    fun formatRocDate(
        isoDateTime: String,
        format: String = "yyyy-MM-dd HH:mm:ss Z"
    ): String {
        // Only the date fields are kept, so an offset in the input is parsed but not applied: the
        // day printed is the day written in the text.
        val localDate = LocalDate.parse(
            isoDateTime,
            DateTimeFormatter.ofPattern(format, Locale.TAIWAN)
        )
        val year = localDate.year - 1911
        val month = localDate.monthValue
        val day = localDate.dayOfMonth
        // The year is zero-padded to three digits, so 1 January 1999 (ROC 88) gives "0880101".
        return String.format("%03d%02d%02d", year, month, day)
    }

    /**
     * 格式化 ISO 日期字串為台灣民國年月
     * @param isoDateTime ISO 格式日期字串 (例如: "2024-01-01")
     * @param format 日期格式 (預設為 "yyyy-MM-dd")
     * @return 民國年月字串 (例如: "11301")
     */
    fun formatRocYearMonth(
        isoDateTime: String,
        format: String = "yyyy-MM-dd"
    ): String {
        val localDate = DateUtil.parseDate(isoDateTime, format)
        val year = localDate.year - 1911
        val month = localDate.monthValue
        return String.format("%03d%02d", year, month)
    }

    /**
     * 將日期字串中的分隔符號標準化為 "/"
     * 例如: 113.02.04 -> 113/02/04
     *      113/02/04 -> 113/02/04 (保持不變)
     *
     * @param date 原始日期字串
     * @return 標準化後的日期字串
     */
    fun normalizeDateSeparator(date: String): String =
        date.replace(".", "/")

    /**
     * 將民國年轉換為西元年
     */
    fun rocToAdYear(rocYear: Int): Int = rocYear + 1911

    /**
     * 將 Epoch 毫秒轉換為格式化字串。
     *
     * @param timestamp    Epoch 毫秒
     * @param formatString 格式化輸出模式
     */
    fun formatMillisTaiwan(timestamp: Long, formatString: String): String {
        // The locale does not set the zone; formatDate always renders the result in GMT+8,
        // whatever the device zone.
        val calendar = Calendar.getInstance(Locale.TAIWAN)
        calendar.timeInMillis = timestamp
        return formatDate(calendar.time, formatString)
    }

    fun formatEpochSeconds(timestamp: Long, formatString: String): String =
        formatMillisTaiwan(timestamp * 1000, formatString)

    /**
     * Takes epoch seconds and formats them in the device's default zone, unlike
     * formatMillisTaiwan, which fixes GMT+8.
     */
    fun formatDateTimeSlash(timestamp: Long): String {
        val timeCal = Calendar.getInstance(Locale.TAIWAN)
        timeCal.timeInMillis = timestamp * 1000
        return DateFormat.format("yyyy/MM/dd HH:mm:ss", timeCal).toString()
    }

    /**
     * Also takes epoch seconds in the device zone. For example, 0 gives "1970.01.01" at or east of
     * UTC and "1969.12.31" west of it.
     */
    fun formatDateDot(timestamp: Long): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp * 1000
        return DateFormat.format("yyyy.MM.dd", calendar).toString()
    }

    /**
     * Unlike the two formatters above, the argument here is milliseconds, not seconds.
     */
    fun formatTimeOnly(timestamp: Long): String {
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setTimeInMillis(timestamp)
        return DateFormat.format("HH:mm:ss", calendar).toString()
    }

    fun parseUtcMillis(
        dateString: String,
        pattern: String
    ): Long {
        // The text is read as UTC wall-clock time. SimpleDateFormat.parse throws ParseException
        // when the text does not match the pattern.
        val format = SimpleDateFormat(
            pattern,
            Locale.getDefault()
        )
        // 設定解析器為 UTC 時區
        format.timeZone = TimeZone.getTimeZone("UTC")

        // 執行解析並取得 .time (毫秒)
        val parsedDate = format.parse(dateString)

        return parsedDate?.time ?: 0L
    }

    /* 兩個日期間差幾天 */
    fun daysBetweenDates(
        prizeDate: String, //領獎日期
        currentDate: String  //今天日期
    ): Int {

        val date1: String
        val date2: String
        var isDate1: Boolean = true
        // Both arguments must be purely numeric yyyyMMdd strings, or toInt throws
        // NumberFormatException; comparing them as integers orders the dates. The result is
        // positive when prizeDate is later. Prize 20250120 with today 20250115 gives 5, the
        // reverse pair gives -5, and equal dates give 0.
        if (prizeDate.toInt() > currentDate.toInt()) {
            date1 = currentDate
            date2 = prizeDate  //prize data
            isDate1 = false
        } else {
            date1 = prizeDate  //prize data
            date2 = currentDate
        }
        // Each date gets a zero time appended and is parsed in the default zone, so both land on
        // local midnight before daysBetween counts.
        val myFormat = SimpleDateFormat("yyyyMMddHHmmss")
        var dateBefore = Date()
        var dateAfter = Date()
        try {
            dateBefore = myFormat.parse(date1 + "000000")
            dateAfter = myFormat.parse(date2 + "000000")
        } catch (e: ParseException) {
        }
        val calendar1 = Calendar.getInstance()
        calendar1.time = dateBefore
        val calendar2: Calendar = Calendar.getInstance()
        calendar2.time = dateAfter
        return if (isDate1)
            -daysBetween(dateBefore, dateAfter)
        else
            daysBetween(dateBefore, dateAfter)
    }

    /**
     * Output uses the fixed GMT+8 zone with default-locale symbols. A new formatter is made per
     * call, so calls never share SimpleDateFormat's mutable state.
     */
    fun formatDate(date: Date, pattern: String): String {
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("GMT+8") //設定時區
        return formatter.format(date).toString()
    }

    fun monthRange(
        start: String,
        end: String,
        useNumericMonth: Boolean
    ): List<String> {
        // 將開始與結束月份解析為 YearMonth 物件
        val startMonth = YearMonth.parse(start)
        // Both ends are inclusive and must be "yyyy-MM". For example, "2024-11" to "2025-01" gives
        // three entries, and a start after the end yields an empty list.
        val endMonth = YearMonth.parse(end)

        // 產生無限序列，從 startMonth 開始，每次加一個月
        return generateSequence(startMonth) { it.nextMonth() }
            // 只要月份不晚於結束月份就繼續產生
            .takeWhile { it.isNotAfter(endMonth) }
            // 將每個 YearMonth 轉換為所需的格式
            .map { it.formatYearMonth(useNumericMonth) }
            // 把結果收集成 List<String>
            .toList()
    }

    // 取得今天日期的 YYYYMMDD 格式字串
    fun todayCompact(): String {
        // Uses the device's default zone, so near midnight this can differ from the GMT+8 date
        // that formatDate would produce.
        val today = LocalDate.now()
        // 取得今天日期
        val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        // 定義格式
        return formatter.format(today)
        // 轉換為字串 例: "20250719"
    }

    /**
     * Returns whole seconds, truncated, as text.
     */
    fun nowEpochSeconds(): String =
        (System.currentTimeMillis() / 1000).toString()
}
