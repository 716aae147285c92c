/*
 * Checks invoice numbers against draw numbers and converts between ROC year-month terms (yyyMM,
 * such as 11410) and Gregorian dates. checkInvoices and checkCarrierInvoices send each number
 * through the private checkPrize. The carrier path then merges in per-number e-prize amounts by
 * changing the returned PrizeResult objects in place. The date helpers build on addMonths, which
 * getDateRange, getPrizeDate and getPeriodStartDate use to step forward from a term before adding
 * 1911 to its year. buildQrString assembles QR strings that parseQrCode and getCustomField read
 * back at fixed character offsets, and the companion derives a newest-first list of terms two
 * months apart.
 */
package tw.com.weltedor.invoice.util

import scan.InvoiceTypeMap
import date.DateFormatter
import app.model3.YearMonth2
import app.invoice.entity.Invoice
import app.invoice.entity.PrizeEntity
import extension.padLeft
import prize.EPrizeInfo
import prize.PrizeResult
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 發票輔助工具類
 */
class InvoiceHelper {

    /**
     * 以發票號碼末八碼對照中獎號碼，回傳獎金最高的獎項與號碼
     */
    private fun checkPrize(
        term: Int,
        isCarrier: Boolean,
        invoiceNumber: String,
        prizeEntities: List<PrizeEntity>
    ): PrizeResult {
        // With no matching entity the amount stays 0 and matchedNumber stays empty, and isEPrize
        // in the result is always false.
        var prizeAmount = 0
        var matchedNumber = ""
        // A later first-prize entity keeps a higher amount found earlier, so the highest prize
        // wins whatever the list order.
        for (prize in prizeEntities) {
            // Skips the first two characters, so an invoice number shorter than 10 characters
            // makes substring throw StringIndexOutOfBoundsException.
            val lastEight = invoiceNumber.substring(2, 10)
            val prizeType = prize.prize_type
            val prizeNumber = prize.invo_no
            // Types in the getInformationalRange range, and those in getSuccessRange below, score
            // only when all eight digits match exactly.
            if (prizeType in HttpStatusRanges.getInformationalRange()) {
                if (lastEight == prizeNumber) {
                    prizeAmount = PrizeTier.PRIZE_1000W.amount
                    matchedNumber = prizeNumber
                }
            } else if (prizeType in HttpStatusRanges.getSuccessRange()) {
                if (lastEight == prizeNumber) {
                    prizeAmount = PrizeTier.PRIZE_200W.amount
                    matchedNumber = prizeNumber
                }
            } else if (prizeType in HttpStatusRanges.getRedirectRange()) {
                // 末三碼相同才繼續比對，相同的位數越多獎金越高
                if (lastEight.substring(5, 8) == prizeNumber.substring(5, 8)) {
                    // kept holds the amount found from earlier entities, so a shorter suffix match
                    // here cannot lower it.
                    val kept = prizeAmount
                    // Shorter suffixes are tested first, and a longer suffix can only match if
                    // every shorter one did, so the last assignment is the longest match. For
                    // example, last eight 12345678 against 99945678 matches at starts 5, 4 and 3,
                    // fails at 2, and ends on PRIZE_4000. Prize numbers here need at least 8
                    // characters.
                    for (start in 5 downTo 0) {
                        if (lastEight.substring(start, 8) == prizeNumber.substring(start, 8)) {
                            prizeAmount = when (start) {
                                0 -> PrizeTier.PRIZE_20W.amount
                                1 -> PrizeTier.PRIZE_4W.amount
                                2 -> PrizeTier.PRIZE_1W.amount
                                3 -> PrizeTier.PRIZE_4000.amount
                                4 -> PrizeTier.PRIZE_1000.amount
                                else -> PrizeTier.PRIZE_200.amount
                            }
                        }
                    }
                    // When the earlier amount is larger it is restored and matchedNumber keeps the
                    // earlier number; on a tie the new prize number replaces it.
                    if (prizeAmount < kept) { prizeAmount = kept; continue }
                    matchedNumber = prizeNumber
                }
            }
        }
        return PrizeResult(invoiceNumber, prizeAmount, term, false, matchedNumber, isCarrier)
    }

    /**
     * 對獎雲端發票，並合併雲端發票專屬獎項的結果（取較高的獎金）
     */
    fun checkCarrierInvoices(
        carrierInvoiceList: List<String>,
        prizeEntities: List<PrizeEntity>,
        ePrizeInfo: List<EPrizeInfo>
    ): List<PrizeResult> {
        // An empty prize list throws even when carrierInvoiceList is empty.
        if (prizeEntities.isEmpty()) {
            throw Exception("需前往中獎號碼頁面更新最新資料！")
        }
        // Runs before the empty carrier-list check, so a term mismatch throws even with no
        // invoices. An empty ePrizeInfo counts as a mismatch.
        if (prizeEntities.first().invo_term != ePrizeInfo.firstOrNull()?.term) {
            throw Exception("最新雲端發票獎項尚未開出，預計將於開獎當日傍晚上傳完畢，請稍後再試。")
        }
        if (carrierInvoiceList.isEmpty()) {
            return emptyList()
        }
        val term = prizeEntities.first().invo_term
        // Each carrier invoice is first scored against the regular prize list and flagged as a
        // carrier invoice.
        val results = carrierInvoiceList.map { checkPrize(term, true, it, prizeEntities) }
        // Every e-prize number becomes a PrizeResult whose invoice and prize number are that
        // number itself; infos with no numbers add nothing.
        val ePrizeResults = ePrizeInfo
            .filter { it.numbers.isNotEmpty() }
            .flatMap { info ->
                info.numbers.map { number -> PrizeResult(number, info.amount, term, true, number, true) }
            }
        // Merging needs the carrier invoice string to equal an e-prize number exactly, and the
        // first such e-prize wins when a number repeats. The results keep input order.
        return results.map { result ->
            val ePrize = ePrizeResults.firstOrNull { it.invoiceNumber == result.invoiceNumber }
            if (ePrize != null) {
                // isEPrize is true only when the e-prize pays strictly more, so regular 1000
                // against e-prize 1000 keeps the regular prize number and isEPrize false.
                result.isEPrize = ePrize.prizeAmount > result.prizeAmount
                result.prizeAmount = Math.max(ePrize.prizeAmount, result.prizeAmount)
                if (result.isEPrize) {
                    result.prizeNumber = ePrize.prizeNumber
                }
            }
            result
        }
    }

    /**
     * 對獎發票清單（發票號碼, 是否為載具發票）
     */
    fun checkInvoices(invoiceList: List<Pair<String, Boolean>>, prizeEntityList: List<PrizeEntity>): List<PrizeResult> {
        // An empty invoice list or an empty prize list gives an empty result without the exception
        // checkCarrierInvoices throws; the term comes from the first prize entity.
        if (invoiceList.isNotEmpty() && prizeEntityList.isNotEmpty()) {
            val term = prizeEntityList.first().invo_term
            return invoiceList.map { pair ->
                val number = pair.first
                checkPrize(term, pair.second, number, prizeEntityList)
            }
        }
        return emptyList()
    }

    /**
     * 計算日期差距（天數）
     * 計算期別起始日期到今天的天數
     */
    fun calculateDateDiff(period: Int): Int {
        // For 11410 the start is 20251125. Today also goes through DateFormatter, so both values
        // reach DateUtils.daysBetweenDates in the same yyyymmdd form.
        val startDate = getPeriodStartDate(period).yyyymmdd
        val today = DateFormatter(DateUtils.todayCompact()).yyyymmdd
        return DateUtils.daysBetweenDates(startDate, today)
    }

    /**
     * 取得期別日期範圍
     * 返回格式：("yyyy/MM/06", "yyyy/MM/dd")
     * 開始日期：期別月份加兩個月的 6 號
     * 結束日期：getPrizeDate 的日期
     */
    fun getDateRange(period: Int): Pair<String, String> {
        // Example for 11410: two months on gives 11412, so the start is 2025/12/06, and
        // getPrizeDate gives the end, 2026/03/05.
        val yearMonth = addMonths(period, 2)
        val startDate = "${yearMonth.year + 1911}/${yearMonth.month.toString().padStart(2, '0')}/06"

        val prizeDate = getPrizeDate(period)
        val endDate = "${prizeDate.year}/${prizeDate.month.toString().padStart(2, '0')}/${prizeDate.day.toString().padStart(2, '0')}"

        return Pair(startDate, endDate)
    }

    /**
     * 奇數加一，取得偶數
     */
    fun roundUpToEven(number: Int): Int {
        // Odd terms move to the next even month, for example 11409 -> 11410.
        return if (number % 2 != 0) number + 1 else number
    }

    /**
     * 取得開獎日期
     * 期別月份加五個月的 5 號（若遇週六/週日，延到星期一）
     */
    fun getPrizeDate(period: Int): DateFormatter {
        val current = YearMonth2(period)
        // Five months after the period, for example 11410 -> 11503, which is March 2026.
        val target = addMonths(period, 5)
        // Only year, month and day are set. Calendar.MONTH is zero-based, hence month - 1, and the
        // time fields keep their current values, which DAY_OF_WEEK does not depend on.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, target.year + 1911)
            set(Calendar.MONTH, target.month - 1)
            set(Calendar.DAY_OF_MONTH, 5)
        }
        val dowCode = calendar.get(Calendar.DAY_OF_WEEK)
        // A Sunday 5th moves to the 6th and a Saturday 5th to the 7th, both Mondays; 2026-03-05 is
        // a Thursday, so 11410 gives 20260305.
        val day = when (dowCode) {
            Calendar.SUNDAY -> "06"
            Calendar.SATURDAY -> "07"
            else -> "05"
        }
        return DateFormatter("${target.year + 1911}${target.getMonthText()}$day")
    }

    /**
     * 將中文字元轉換為發票類型代碼
     *
     * @param invoiceCharacter 中文字元
     * @return 發票類型代碼，無法識別返回 0
     */
    fun getInvoiceTypeCode(invoiceCharacter: String): Int {
        // The first entry whose value contains the character supplies the code, so where values
        // overlap the map's iteration order decides; no match gives 0.
        return InvoiceTypeMap.typeCodes
            .entries
            .firstOrNull { invoiceCharacter in it.value }
            ?.key ?: 0
    }

    /**
     * 計算期別起始日期
     * 期別月份的下一個月 25 號
     */
    fun getPeriodStartDate(period: Int): DateFormatter {
        // For example 11410 -> 11411 -> 20251125, while a December period wraps into the next
        // year: 11412 -> 11501 -> 20260125.
        val previous = addMonths(period, 1)
        return DateFormatter("${previous.year + 1911}${previous.getMonthText()}25")
    }

    /**
     * 解析 QR Code
     * 取冒號前的第一段，擷取發票號碼、日期與隨機碼
     */
    fun parseQrCode(qrCode: String): Invoice {
        // Offsets follow the layout buildQrString writes: 0–10 invoice number, 10–17 ROC date
        // yyyMMdd, and 29–37 the eight-digit hex total, so invoPrice receives that total parsed
        // with radix 16.
        val parts = qrCode.split(":").firstOrNull()
        // runCatching turns a too-short segment into an empty string, but an empty date or hex
        // part then makes the parses below throw.
        val invoiceNumber = runCatching { parts?.substring(0, 10) }.getOrElse { "" }
        val datePart = runCatching { parts?.substring(10, 17) }.getOrElse { "" }
        val randomPart = runCatching { parts?.substring(29, 37) }.getOrElse { "" }

        // The term is the date's yyyMM rounded up to even, for example date 1140915 -> 11409 ->
        // 11410.
        return Invoice(
            invoNo = invoiceNumber.orEmpty(),
            syncStatus = Invoice.SyncState.NEED_TO_UPLOAD.code,
            invoTerm = roundUpToEven(datePart.orEmpty().substring(0, 5).toInt()),
            invoDate = datePart.orEmpty().toInt(),
            invoSellerName = "",
            winningAmount = 0,
            invoPrice = randomPart.orEmpty().toLong(16),
            invoQr = qrCode,
            invoType = 0,
            cateId = 0,
            invoUpdateTag = "Y",
            invoHasDetail = "N",
            invoIsDonated = "N",
            eprizeChecked = "N",
            priceTwd = 0L,
            invoIsEprize = false,
            detailSyncStatus = Invoice.DetailSyncStatus.PENDING
        )
    }

    /**
     * 取得期別顯示文字
     * 期別10月 -> 11/25
     */
    fun getTermLabel(period: Int): String {
        // December wraps to 1, so 12 -> 1/25, and the year is dropped.
        val month = YearMonth2(period).month
        val displayMonth = if (month != 12) month + 1 else 1
        return "$displayMonth/25"
    }

    /**
     * 月份加減
     * addMonths(11410, 2) -> 往後加兩個月，跨年時年份加一
     */
    fun addMonths(period: Int, monthsBack: Int): YearMonth2 {
        // Works on a fresh YearMonth2 and rebuilds it from its year and month text. For example,
        // addMonths(11411, 2) gives 13 > 12, so year 115 and month 1, which is 11501. Only one
        // wrap past December is folded in; callers here pass 1, 2 and 5.
        val current = YearMonth2(period)
        val monthValue = current.month
        current.month = if (monthValue + monthsBack > 12) {
            current.year++
            monthValue + monthsBack - 12
        } else {
            monthValue + monthsBack
        }
        current.yyymm = (current.getYearText() + current.getMonthText()).toInt()
        return YearMonth2(current.yyymm)
    }

    /**
     * 判斷當前日期是否超過開獎日
     *
     * @param term 期別（如：11411）
     * @return true 表示已超過開獎日，false 表示尚未超過
     */
    fun isPrizeDatePassed(term: Int): Boolean {
        val formatterString = getPrizeDate(term)
        // Both sides are yyyyMMdd integers, so numeric order is date order. On the draw date
        // itself the result is false because the test is strict.
        val prizeDate = formatterString.yyyymmdd.toInt() // yyyyMMdd
        val currentDate = DateFormatter(
            SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        ).yyyymmdd.toInt()
        return currentDate > prizeDate
    }

    /**
     * 判斷日期所屬的期別與本機期別是否不一致
     *
     * @param yyyyMMdd 西元日期，格式為 "yyyyMMdd"
     * @param localTerm 本機期別 YearMonth2 物件（民國年）
     * @return true 表示不一致，false 表示一致
     */
    fun isTermMismatch(yyyyMMdd: String, localTerm: YearMonth2): Boolean {
        // Dates from the 25th of an odd month through the 24th of the next odd month map to the
        // even month before that window. For example, 20251125 through 20260124 all give 11410,
        // the term whose getPeriodStartDate is 20251125.
        val yearG = yyyyMMdd.substring(0, 4).toInt()
        val year = yearG - 1911 // 轉民國
        val month = yyyyMMdd.substring(4, 6).toInt()
        val day = yyyyMMdd.substring(6, 8).toInt()

        val format = DecimalFormat("00")

        val barcodeTerm = when {
            // 月份為偶數：往前推兩個月，為 0 時改為前一年 12 月
            month % 2 == 0 -> {
                val prevMonth = month - 2
                if (prevMonth == 0) {
                    // yearG - 1912 is the previous ROC year, so 20250215 gives 11312.
                    YearMonth2(("${yearG - 1912}" + "12").toInt())
                } else {
                    YearMonth2(("$year" + format.format(prevMonth)).toInt())
                }
            }
            // 月份為奇數，且日期>=25：往前推一個月
            month % 2 == 1 && day >= 25 -> {
                val prevMonth = month - 1
                if (prevMonth > 0) {
                    YearMonth2(("$year" + format.format(prevMonth)).toInt())
                } else {
                    // Only a January date on or after the 25th reaches here, for example 20260125
                    // -> 11412.
                    YearMonth2(("${yearG - 1912}" + "12").toInt())
                }
            }
            // 其餘：往前推三個月，不足則退到前一年
            else -> {
                val prevMonth = month - 3
                if (prevMonth > 0) {
                    YearMonth2(("$year" + format.format(prevMonth)).toInt())
                } else {
                    // A January date before the 25th goes to month 10 of the previous year, for
                    // example 20260110 -> 11410.
                    YearMonth2(("${yearG - 1912}" + format.format(month + 9)).toInt())
                }
            }
        }
        return barcodeTerm.yyymm != localTerm.yyymm
    }

    companion object {
        /**
         * 回傳應檢視的發票期別清單。
         * 每兩個月為一期，由最新起算往前推，最少包含七期。
         */
        fun buildTermList(inputTerms: List<Int>): List<Int> {
            // Example: inputs [11410, 11408] with current 11410 walk 11410 and 11408, then stop at
            // 11406 < 11408. Padding adds 11406, 11404, 11402, 11312 and 11310 to reach seven.
            val currentTerm = resolveCurrentTerm(inputTerms)
            // lowerBound never exceeds currentTerm, so the walk yields at least that term; an
            // empty input list gives currentTerm plus six padded terms.
            val lowerBound = minOf(inputTerms.minOrNull() ?: currentTerm, currentTerm)

            val terms = generateSequence(currentTerm) { previousTermStart(it) }
                .takeWhile { it >= lowerBound }
                .toList()

            // Lists of seven or more terms come back unpadded, newest first.
            return if (terms.size < 7) terms + padTerms(terms, 7) else terms
        }

        /**
         * 取得 QR code 裡的第一段字串
         */
        /** "AB12345678" -> "AB-12345678", the form the book shows an invoice number in. */
        fun formatInvoiceNo(invoiceNo: String): String =
            if (invoiceNo.length > 2) "${invoiceNo.substring(0, 2)}-${invoiceNo.substring(2)}" else invoiceNo

        /**
         * String.split always returns at least one element, so without a colon the whole string
         * comes back.
         */
        fun getQrFirstSegment(qrcode: String): String? = qrcode.split(":").firstOrNull()

        /**
         * 取得 QR code 索引 17~20 的隨機碼
         * 長度至少 53 且該段不為 "----" 時返回該段，否則返回 null
         */
        fun getCustomField(qrCode: String): String? = qrCode
            .takeIf { qrCode.length >= 53 && qrCode.substring(17, 21) != "----" }
            ?.substring(17, 21)

        /**
         * 將期別月份格式化為「前一月-當月」，例如 8 -> 07-08
         */
        fun formatTerm(term: Int): String {
            // Each side is only padded to two digits: 12 gives 11-12, 1 gives 00-01, and a
            // five-digit value such as 11410 gives 11409-11410.
            val endGreg = term.toString()
            val startGreg = (term - 1).toString()
            val startMonth2 = startGreg.padStart(2, '0')
            val endMonth2   = endGreg.padStart(2, '0')

            return "$startMonth2-$endMonth2"
        }

        /**
         * 判斷期別是否為目前民國年月的前一期
         */
        fun isCurrentTerm(term: Int): Boolean {
            val currentYearMonth2 = DateUtils.getRocYearMonthCode()
            // Matches the term before the current one: getRocYearMonthCode gives the current term's
            // even month, so in 11411 and 11412 alike this compares with 11410.
            val previousTerm = previousTermStart(currentYearMonth2)
            return term == previousTerm
        }

        /**
         * 驗證稅籍編號是否有效
         */
        fun isValidTaxId(taxId: String?): Boolean {
            // 00000000 is the default buyer and seller tax id in buildQrString, so a QR string
            // built without one fails this check.
            return taxId != null && taxId.isNotEmpty() && taxId != "00000000"
        }

        /**
         * 組合發票 QR Code 字串，金額以 8 位十六進位表示
         */
        fun buildQrString(
            invoiceNumber: String,
            purchaseDate: String,
            randomCode: String = "----",
            priceWithOutTax: String = "00000000",
            totalAmount: Int,
            buyerTaxId: String = "00000000",
            sellerTaxId: String = "00000000",
            hasFinInfo: Boolean
        ): String {
            // Fields are joined with no separator, so the offsets hold only when each argument has
            // its default width: invoice 0–10, date 10–17, random code 17–21, pre-tax price 21–29,
            // hex total 29–37, buyer 37–45, seller 45–53. For example, totalAmount 255 gives ff,
            // which goes to padLeft with width 8 and fill '0'.
            val segments = listOf(
                invoiceNumber,
                purchaseDate,
                randomCode,
                priceWithOutTax,
                padLeft(Integer.toHexString(totalAmount), 8, '0'),
                buyerTaxId,
                sellerTaxId
            )
            val base = segments.joinToString("")
            // Either suffix follows the 53-character base, which is the length getCustomField
            // checks for.
            val finInfo = if (hasFinInfo) {
                "FinInvoCusInfo$invoiceNumber"
            } else {
                "000000000000000000000000"
            }

            return "$base$finInfo"
        }


        /**
         * 依今天日期推算當期，若不在清單中則改用目前的民國年月
         */
        private fun resolveCurrentTerm(list: List<Int>): Int {
            val today = DateUtil.instance.today()
            // An even month moves two months ahead and an odd month one, so October and November
            // both land on December.
            val months = if (today.monthValue % 2 == 0) 2L else 1L
            val adjustedDate = today.plusMonths(months)
            val clientTerm = DateUtils.formatRocYearMonth(adjustedDate.toString()).toInt()
            val serverTerm = DateUtils.getRocYearMonthCode()
            // The computed term is used only when it appears in the list; otherwise
            // getRocYearMonthCode supplies the term.
            return if (clientTerm in list) clientTerm else serverTerm
        }

        /**
         * 從清單最後一期繼續往前推，補足到 target 期
         */

        private fun padTerms(list: List<Int>, target: Int): List<Int> {
            // Starts from the term before the list's last entry. target - list.size must not be
            // negative, since take rejects negative counts; buildTermList calls this only when
            // fewer than seven terms exist.
            return generateSequence(previousTermStart(list.lastOrNull() ?: 0)) { previousTermStart(it) }
                .take(target - list.size)
                .toList()
        }

        // yyyMM -> 上一期起始年月 yyyMM
        private fun previousTermStart(yearMonth: Int): Int {
            // For example 11410 -> 11408 and 11402 -> 11312; month 1 also goes to the previous
            // December.
            val y = yearMonth / 100
            val m = yearMonth % 100
            return if (m > 2) y * 100 + (m - 2) else (y - 1) * 100 + 12
        }
    }
}
