package tw.com.weltedor.invoice.ui.book

import app.invoice.EInvoicePrizeNo as EInvoicePrizeNoParams
import app.invoice.PrizeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.invoice.entity.PrizeEntity
import prize.EPrizeInfo as BookEntry

/**
 * Loads prize items per term in parallel, matches carrier invoices against them,
 * then routes to show-all vs fetch-terms.
 *
 * ```
 *   params (prize numbers + type)
 *     ↓
 *   terms.map { async { LoadPrizeItemTask(term) } }   ← 1 task per term
 *     ↓
 *   awaitAll() → [list, list, ...]
 *     ↓
 *   any null?  →  return
 *     ↓
 *   buildCarrierEntries()  →  matchCarrierInvoices()
 *     ↓
 *   updateTermsState()
 *     ↓
 *   showInvoiceCount()  OR  fetchTerms()
 * ```
 */
internal class PrizeMatchLoader(
    private val params: EInvoicePrizeNoParams,
    private val viewModel: InvoiceBookViewModel2,
) {
    suspend fun run(scope: CoroutineScope) {
        // distinct() loads a term once even when it appears in several prize entries.
        val terms = params.invoicePrizeNo.map { it.term }.distinct()

        // Kick off one load per term in parallel.
        val results = terms
            .map { term -> scope.async { LoadPrizeItemTask(viewModel, term).run() } }
            .awaitAll()

        val prizeEntries = ArrayList<BookEntry>()
        for ((i, r) in results.withIndex()) {
            // Results follow the order of terms, so terms[i] pairs with results[i]. Any null
            // result ends run before updateTermsState and drops entries already built.
            prizeEntries.addAll(viewModel.buildPrizeGroups(terms[i], r ?: return))
        }

        // Match only terms that have prize numbers.
        val carrierEntries = params.invoicePrizeNo
            .filter { it.prizeNoList.isNotEmpty() }
            .flatMap { p ->
                viewModel.invoiceUtil.checkCarrierInvoices(
                    p.prizeNoList as List<String>,
                    p.carrierInvoiceList as List<PrizeEntity>,
                    prizeEntries.filter { it.term == p.term },
                )
            }

        viewModel.updateTermsState(carrierEntries)

        if (params.checkType == PrizeType.ALL_PRIZE) {
            // This needs at least one prize entry; an empty invoicePrizeNo throws here.
            val term1 = params.invoicePrizeNo[0].term
            viewModel.showInvoiceCount(term1)
        } else {
            // Unlike the list at the top, these terms keep duplicates and the params order.
            val terms = params.invoicePrizeNo.map { it.term }
            viewModel.fetchTerms(terms)
            viewModel.showPrizeSummary(terms)
        }
    }
}
