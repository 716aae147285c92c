/*
 * Extension functions on Member run the e-prize check's last steps with coroutines.
 * saveMatchedPrizes first passes every matched result to Member.updateInvoicePrize in parallel.
 * Once all of those finish, it writes each amount through the repository's updateInvoiceSequence,
 * again in parallel. showPrizeSummary fetches two periods' invoices at the same time, counts and
 * totals the winners, puts the text into _ePrizeState and then clears loadingState.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.compose.runtime.mutableStateOf
import analytics.Analytics
import app.button.ConfirmButtonType
import app.invoice.entity.Invoice
import prize.PrizeResult as InvoiceItem
import app.model3.YearMonth2 as InvoicePeriod
import app.resources.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.util.PrizeTier
import tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2 as Member

private suspend fun CoroutineScope.prizeSummaryJob(member: Member, yearMonthList: List<Int>) {
    // Only the first two periods are fetched, and they are fetched concurrently; the indexing
    // below needs the list to hold at least two entries.
    val deferreds = yearMonthList.take(2).map { yearMonth ->
        this.async { member.invoiceRepository.fetchInvoiceGroup(yearMonth) }
    }
    val results = deferreds.awaitAll()
    val jobA = results[0] as List<Invoice>
    val jobB = results[1] as List<Invoice>
    val awardA = jobA.filter { isPrizeInvoice(it) }
    val awardB = jobB.filter { isPrizeInvoice(it) }
    var resultContent = "核對完畢，共對中 ${(awardA).size + (awardB).size} 張 專屬獎項：\n"
    // The label spans the period's month and the month before it, so month 4 gives "3-4月".
    val rangeA = (InvoicePeriod(yearMonthList[0]).year).toString() + "年" +
        ((InvoicePeriod(yearMonthList[0]).month) - 1).toString() + "-" +
        (InvoicePeriod(yearMonthList[0]).month).toString() + "月："
    var amountA = 0
    // Sums winningAmount over the period's winners, so winners of 500 and 800 give 1300.
    for (inv in (awardA)) amountA += inv.winningAmount
    resultContent += "${rangeA}${(awardA).size}張(共${amountA}元)\n"
    val rangeB = (InvoicePeriod(yearMonthList[1]).year).toString() + "年" +
        ((InvoicePeriod(yearMonthList[1]).month) - 1).toString() + "-" +
        (InvoicePeriod(yearMonthList[1]).month).toString() + "月："
    var amountB = 0
    for (inv in (awardB)) amountB += inv.winningAmount
    resultContent += "${rangeB}${(awardB).size}張(共${amountB}元)\n"
    member._ePrizeState.update { state ->
        state.copy(
            openDialog = mutableStateOf(true),
            title = "雲端發票專屬獎",
            message = resultContent,
            confirmTextRes = ResourceIds.confirmLabel,
            confirmButtonType = ConfirmButtonType.Neutral
        )
    }
    // Loading is cleared only after the dialog state has been published.
    member.loadingState.value = false
}

// Marked invoices and cloud-invoice-only prize amounts both count as a win
private fun isPrizeInvoice(invoice: Invoice): Boolean {
    if (invoice.invoIsEprize) return true
    val ePrizes = listOf(
        PrizeTier.E_PRIZE_500.amount,
        PrizeTier.E_PRIZE_800.amount,
        PrizeTier.E_PRIZE_2000.amount,
        PrizeTier.E_PRIZE_100W.amount
    )
    // An unflagged invoice counts only when its winningAmount equals one of these four tier
    // amounts.
    return ePrizes.contains(invoice.winningAmount)
}

private suspend fun CoroutineScope.saveBooksJob(member: Member, term: List<InvoiceItem>): List<Unit> {
    val deferreds = term.map { item ->
        this.async { member.updateInvoicePrize(item.invoiceNumber, item.prizeAmount, item.isEPrize) }
    }
    // awaitAll resumes when every update is done, or fails with the first failure, which cancels
    // the enclosing coroutineScope.
    return deferreds.awaitAll()
}

private suspend fun CoroutineScope.uploadBooksJob(member: Member, sequence: List<InvoiceItem>): List<Unit> {
    val deferreds = sequence.map { item ->
        this.async {
            // Only positive prize amounts are logged, but every item is still written.
            if (item.prizeAmount > 0) {
                Analytics.logEvent("storage", "price" to item.prizeAmount)
            }
            member.invoiceRepository.updateInvoiceSequence(item.invoiceNumber, item.prizeAmount)
        }
    }
    return deferreds.awaitAll()
}

/** The e-prize match's prizes: each saved to its invoice and its winning record updated. */
internal suspend fun Member.saveMatchedPrizes(books: List<InvoiceItem>) = coroutineScope {
    saveBooksJob(this@saveMatchedPrizes, books)
    // This runs only after saveBooksJob returns, so the sequence updates start after all prize
    // saves have finished.
    uploadBooksJob(this@saveMatchedPrizes, books)
}

/** The end of the e-prize check: the dialog tells the two terms' winning invoices and amounts. */
internal suspend fun Member.showPrizeSummary(terms: List<Int>) = coroutineScope {
    prizeSummaryJob(this@showPrizeSummary, terms)
}
