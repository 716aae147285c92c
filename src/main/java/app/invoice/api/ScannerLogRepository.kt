/*
 * Forwards invoice reads and writes to a single AppDao, which is the repository's only state. Most
 * methods pass their arguments straight through. Some run the DAO call inside withContextBlock,
 * while others call it directly in the caller's coroutine or thread. A few build arguments first:
 * "Y"/"N" flags, zero-padded day strings, a winning status taken from the sign of an int, month
 * bounds in epoch seconds, and ROC-year date strings for last week.
 */
package app.invoice.api

import app.dao.AppDao
import app.invoice.entity.Invoice
import app.member.InvoiceResponse
import app.model3.Category
import app.model3.ExpenseFilter
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.withContextBlock
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This repository manages invoice scanner log operations.
 */
class ScannerLogRepository(private val scannerLogDao: AppDao) {

    // Maps a flag to "Y" or "N".
    private fun Boolean.toSyncFlag(): String = if (this) "Y" else "N"

    /**
     * Not suspend, so the DAO call runs on the caller's thread with year and month unchanged.
     */
    fun getRecordsByMonth(year: Int, month: Int) = scannerLogDao.sizeOf(year, month)

    /**
     * The "Y" paired with PENDING follows the same rule upsertSync writes, where only PENDING maps
     * to "Y".
     */
    suspend fun pendingInvoices() = scannerLogDao.getByKindAndName(Invoice.DetailSyncStatus.PENDING, "Y")

    suspend fun pendingInvoicesForCarrier(carrierCardNo: String) =
        scannerLogDao.findByKindPair(Invoice.DetailSyncStatus.PENDING, "Y", carrierCardNo)

    /**
     * The whole array goes to the DAO in one call inside withContextBlock.
     */
    suspend fun upsertInvoices(invoices: Array<out Invoice>) = withContextBlock {
        scannerLogDao.insertEntities(invoices)
    }

    /**
     * Wraps the name in % on both sides, so "ab" becomes "%ab%"; any % or _ already in name is
     * passed on as is.
     */
    suspend fun invoiceInfoLikeName(name: String) = scannerLogDao.getByText("%$name%")

    suspend fun invoiceInfoBy(
        month: Int,
        name: String,
        amount: Int,
        status: Int,
        totalAmount: String,
        from: String,
        to: String
    ) = withContextBlock {
        // Gives null if from is not a number
        from.toLongOrNull()
        // Both from and to fall back to 0 here when they are not numbers.
        val fromString: Long = from.toLongOrNull() ?: 0L
        // For example, from "1700" and to "x" become 1700 and 0, and these Long values are what
        // insertRecord receives.
        val toString: Long = to.toLongOrNull() ?: 0L
        scannerLogDao.insertRecord(month, name, amount, status, totalAmount, fromString, toString)
    }

    /**
     * Not suspend; it passes the same PENDING/"Y" pair that pendingInvoices reads with.
     */
    fun deleteLastSync() {
        scannerLogDao.setKind(Invoice.DetailSyncStatus.PENDING, "Y")
    }

    fun postFindCerAllTime(carrierCardName: String, type: Int) {
        scannerLogDao.setStatus(carrierCardName, type)
    }

    /**
     * A status above 0 gives WINNING, and 0 or below gives NOT_WINNING, e.g. 3 gives WINNING and 0
     * gives NOT_WINNING. Both the raw int and the derived status are passed on.
     */
    suspend fun pageInvInfoBy(status: Int, name: String, ugl: Boolean, limit: Int) {
        val pageStatus: InvoiceResponse.WinningStatus =
            if (status > 0) InvoiceResponse.WinningStatus.WINNING else InvoiceResponse.WinningStatus.NOT_WINNING
        scannerLogDao.queryFiltered(status, pageStatus, name, ugl, limit)
    }

    suspend fun updateLatestSync(name: String, backup: Invoice.DetailSyncStatus, type: String) = withContextBlock {
        scannerLogDao.updateByKind(name, backup, type)
    }

    suspend fun upsertSync(
        waybillNoText: String,
        text: String,
        sync: String,
        unsyncInvoices: String,
        deptName: String
    ) = withContextBlock {
        // The string sync is turned into a DetailSyncStatus before the flag is derived from it.
        val syncStatus = Invoice.DetailSyncStatus.fromValue(sync)
        // Pending entries are flagged with "Y"
        val syncState = if (syncStatus == Invoice.DetailSyncStatus.PENDING) "Y" else "N"
        // The enum and the flag are passed together, so they always agree: PENDING goes with "Y"
        // and every other status goes with "N".
        scannerLogDao.insertWithKind(waybillNoText, text, syncStatus, syncState, unsyncInvoices, deptName)
    }

    suspend fun setCategoryBy(name: String, newLocation: String) = withContextBlock {
        scannerLogDao.updateByPair(name, newLocation)
    }

    suspend fun setNoteBy(noteId: Int, name: String) = withContextBlock {
        scannerLogDao.updateNameById(noteId, name)
    }

    /**
     * Runs without withContextBlock; toSyncFlag turns true into "Y" and false into "N".
     */
    suspend fun setLatestSync(name: String, yes: Boolean, ugl: Boolean) {
        scannerLogDao.updateFlag(name, yes.toSyncFlag(), ugl)
    }

    /**
     * Returns whatever findByPair yields, inside withContextBlock.
     */
    suspend fun insertNumber(
        nameloc: String,
        number: String,
    ) = withContextBlock { scannerLogDao.findByPair(nameloc, number) }

    suspend fun deleteNumber(
        nameloc: String,
        number: String,
    ) = withContextBlock { scannerLogDao.deleteByPair(nameloc, number) }

    suspend fun setNoteRecordByBy(
        name: String,
        mWidval: Int,
        plan: String,
        mCol: String,
    ) = withContextBlock { scannerLogDao.insertByCode(name, mWidval, plan, mCol) }

    /**
     * The DAO takes win first and invoNo second, the reverse of this method's parameter order.
     */
    suspend fun setWinByBy(
        invoNo: String,
        win: Int,
    ) = withContextBlock { scannerLogDao.updateByIdAndName(win, invoNo) }

    /**
     * winning goes first and invoNo second, as the DAO expects.
     */
    suspend fun updateWinBy(
        winning: Int,
        invoNo: String,
    ) = withContextBlock { scannerLogDao.updateTextById(winning, invoNo) }

    suspend fun updateWinByBy(
        winning: Boolean,
        invoDate: String,
    ) = withContextBlock { scannerLogDao.updateDisplayTime(winning, invoDate) }

    /**
     * Inserts the single invoice directly, without withContextBlock.
     */
    suspend fun invoiceInfoAfterOCR(invoice: Invoice) {
        scannerLogDao.insertEntity(invoice)
    }

    /**
     * Uses the same sign rule as pageInvInfoBy and adds the NO_NEED_TO_SYNC code as a fourth
     * argument.
     */
    suspend fun invoiceInfoBySetWin(mWidval: String, win: Int) {
        val winning: InvoiceResponse.WinningStatus =
            if (win > 0) InvoiceResponse.WinningStatus.WINNING else InvoiceResponse.WinningStatus.NOT_WINNING
        scannerLogDao.queryPage(mWidval, win, winning, Invoice.SyncState.NO_NEED_TO_SYNC.code)
    }

    /**
     * A count of 1 or more gives true, and 0 gives false.
     */
    suspend fun userAccountExists(name: String): Boolean = withContextBlock {
        scannerLogDao.countByText(name) > 0
    }

    /**
     * Not suspend; it asks the DAO to close the database on the caller's thread.
     */
    fun refLatestPatched() {
        scannerLogDao.closeDb()
    }

    suspend fun delRecordsByMonth(name: String) = withContextBlock { scannerLogDao.deleteByText(name) }

    suspend fun setLocSync(mWidval: Int) {
        scannerLogDao.getByNum(mWidval)
    }

    /**
     * padStart only lengthens the string: "5" becomes "05", while "15" and "123" stay unchanged.
     */
    suspend fun currInvInfoBy(name: String, dayOfMonth: String) =
        scannerLogDao.findByNoAndName(name, dayOfMonth.padStart(2, '0'))

    suspend fun currentInvoicesForHome() = scannerLogDao.getAllFlags()

    suspend fun currentInvoicesSize() = scannerLogDao.getAllSorted()

    fun monthlyInvoices() = scannerLogDao.clearAll()

    suspend fun unsyncedInvoices() = scannerLogDao.getAllEntities()

    suspend fun currentInvoicesTotal() = scannerLogDao.getCount()

    /** Year-months (yyyMM) that hold invoices of type 1. */
    suspend fun countAllRecords() = scannerLogDao.getYearMonths()

    /** Years (yyy) that hold invoices of type 1. */
    suspend fun loadTotals() = scannerLogDao.getYears()

    /** The invoices of a year (yyy), the yearly analysis' page. */
    suspend fun findByNumber(year: String) = scannerLogDao.getByDatePrefix(year)

    /**
     * Pads the day the same way as currInvInfoBy, e.g. "7" becomes "07".
     */
    suspend fun invoiceInfoLikeAnyCode(invNo: Int, name: String, dayOfMonth: String) =
        scannerLogDao.updateByIdPair(invNo, name, dayOfMonth.padStart(2, '0'))

    suspend fun invoiceClause(update: Int, limit: Int) = scannerLogDao.getRangeById(update, limit)

    // Queries between the start of the given month and the start of the next one, in seconds.
    suspend fun invoiceInfoBySum(updateStr: Calendar): Any? {
        val year: Int = updateStr.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based; it is copied as is, so no offset is needed.
        val month: Int = updateStr.get(Calendar.MONTH)
        // Only year and month are taken from the argument, so the bounds follow the DateUtils
        // calendar's zone, not the argument's.
        val calendar: Calendar = DateUtils.getTaipeiCalendar()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        // Clearing day, hour, minute, second and millisecond pins the calendar to the first
        // instant of that month.
        calendar.set(Calendar.DAY_OF_MONTH,1 )
        calendar.set(Calendar.HOUR_OF_DAY,0 )
        calendar.set(Calendar.MINUTE,0 )
        calendar.set(Calendar.SECOND,0 )
        calendar.set(Calendar.MILLISECOND,0 )
        // Dividing by 1000 turns milliseconds into epoch seconds, the unit passed to the DAO.
        val startOfMonth: Long = (calendar.timeInMillis / 1000)
        // add handles the year roll-over, so December's end bound falls on 1 January of the next
        // year.
        calendar.add(Calendar.MONTH, 1)
        val endOfMonth: Long = (calendar.timeInMillis / 1000)
        return scannerLogDao.getByTimeRange(startOfMonth, endOfMonth)
    }

    /**
     * The when is used as an expression over ExpenseFilter, so every entry must have a branch or
     * the code will not compile.
     */
    suspend fun currInvInfoAll(
        invNo: Int,
        sort: ExpenseFilter,
    ) = when (sort) {
        // ALL is the only filter without an extra code argument.
        ExpenseFilter.ALL -> scannerLogDao.getByTerm(invNo)
        // CARRIER, SCAN and MANUAL each pass their own CarrierType code, e.g. SCAN calls
        // countById(invNo, SCANNED.code).
        ExpenseFilter.CARRIER -> scannerLogDao.countById(
            invNo,
            InvoiceResponse.CarrierType.CARRIER.code
        )

        ExpenseFilter.SCAN -> scannerLogDao.countById(
            invNo,
            InvoiceResponse.CarrierType.SCANNED.code
        )

        ExpenseFilter.MANUAL -> scannerLogDao.countById(
            invNo,
            InvoiceResponse.CarrierType.MANUAL.code
        )

        // The remaining filters each pass one Category code, e.g. FOOD passes RESTAURANT.code.
        ExpenseFilter.FOOD -> scannerLogDao.updateRange(invNo, Category.RESTAURANT.code)
        ExpenseFilter.HOME -> scannerLogDao.updateRange(invNo, Category.HOME.code)
        ExpenseFilter.TRAFFIC -> scannerLogDao.updateRange(invNo, Category.TRANSPORT.code)
        ExpenseFilter.CONSUME -> scannerLogDao.updateRange(invNo, Category.GROCERY.code)
        ExpenseFilter.ENTERTAINMENT -> scannerLogDao.updateRange(invNo, Category.ENTERTAINMENT.code)
        ExpenseFilter.OTHER -> scannerLogDao.updateRange(invNo, Category.OTHER.code)
    }

    suspend fun delOneRecordInvoiceNoInfo(invNo: Int) = scannerLogDao.removeById(invNo)

    suspend fun delOneRecordInvoiceInfo(invNo: Int) = scannerLogDao.getById(invNo)

    suspend fun delAllRecord(invNo: Int) = scannerLogDao.getCountById(invNo)

    suspend fun currInvInfoAllRecord() = scannerLogDao.getAllCodes()

    /**
     * The CARRIER code goes first and invNo second.
     */
    suspend fun getInvoiceNoInfoSumTax(invNo: Int) =
        scannerLogDao.deleteRange(InvoiceResponse.CarrierType.CARRIER.code, invNo)

    suspend fun setVerifyCode(invNo: Int) = scannerLogDao.deleteById(invNo)

    /**
     * The only single-number lookup here that runs inside withContextBlock.
     */
    suspend fun getVerifyCode(invNo: String) =
        withContextBlock { scannerLogDao.deleteByNo(invNo) }

    suspend fun getResult(invNo: String) =
        scannerLogDao.getByKey(invNo)

    suspend fun isGetInvoA(invNo: String) =
        scannerLogDao.getByNo(invNo)

    // Queries last week, Sunday to Saturday; dates are ROC year (Gregorian year minus 1911) followed by MMdd.
    suspend fun lastWeekInvoices(): List<Invoice> {
        // Gives the month-day part of the date string, e.g. "0505".
        val format: DateFormat = SimpleDateFormat("MMdd", Locale.getDefault())
        val weekStart: Calendar = Calendar.getInstance()
        weekStart.time = Date()
        // Going back seven days first and then setting DAY_OF_WEEK picks a day in the previous
        // calendar week. Which days that week spans depends on the default locale's first day of
        // week.
        weekStart.add(Calendar.DAY_OF_MONTH, -7)
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        // With Sunday-first weeks and today Wednesday 2024-05-15, the back step reaches
        // 2024-05-08, so Sunday is 2024-05-05 and the string is "1130505".
        val startDate: String = (weekStart.get(Calendar.YEAR) - 1911).toString() + format.format(weekStart.time)
        val weekEnd: Calendar = Calendar.getInstance()
        weekEnd.time = Date()
        weekEnd.add(Calendar.DAY_OF_MONTH, -7)
        weekEnd.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        // Each end takes its own year, so a week that spans New Year gets a different year prefix
        // at each end; in the example Saturday gives "1130511".
        val endDate: String = (weekEnd.get(Calendar.YEAR) - 1911).toString() + format.format(weekEnd.time)
        return scannerLogDao.updateNameByNo(startDate, endDate)
    }

    /**
     * Runs inside withContextBlock, unlike the term lookups below.
     */
    suspend fun loadAllInvoices() = withContextBlock { scannerLogDao.getAllRecords() }

    /** Invoices of one term, newest first. */
    suspend fun loadRecordsOfPeriod(term: Int) = scannerLogDao.getByTerm(term)

    /** The terms (ROC year-month codes) that hold invoices, newest first. */
    suspend fun loadTerms(): List<Int> = scannerLogDao.getTerms()

    /** Sets the sync state (Invoice.SyncState code) of one invoice. */
    suspend fun updateDescription(invoNo: String, syncState: Int) = scannerLogDao.updateSyncStatus(syncState, invoNo)

    /** Replaces one invoice's memo. */
    suspend fun updateCategory(memo: String, invoNo: String) = scannerLogDao.runKeyUpdate(memo, invoNo)
}
