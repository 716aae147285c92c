package tw.com.weltedor.invoice.ui.book

import app.invoice.EInvoicePrizeNo as EInvoicePrizeNoParams
import app.invoice.InvoicePrizeNo
import app.invoice.PrizeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches prize data for each term and returns the prize params.
 * Returns null if every term's prize list is empty.
 */
class PrizeMatchResolver(
    private val terms: List<Int>,
    private val prizeType: PrizeType,
    private val viewModel: InvoiceBookViewModel2) {

    suspend fun run(scope: CoroutineScope): EInvoicePrizeNoParams? {
        // Fan-out: two fetches per term, both running in parallel.
        val deferredItems = terms.map { term ->
            scope.async { BookItemFetch(viewModel, term).run() }
        }
        // Both groups start before any await, so item and query fetches overlap.
        val deferredQueries = terms.map { term ->
            scope.async { BookQueryFetch(viewModel, term).run() }
        }

        val prizeItemLists = deferredItems.awaitAll()
        val prizeNumbers   = deferredQueries.awaitAll()

        // Any non-empty prize list → there is data to check.
        val hasCloudData = prizeItemLists.any { it.isNotEmpty() }
        // Null only when every term's list is empty; terms with empty lists are still kept.
        if (!hasCloudData) return null

        // Item lists become prizeNoList and query results become carrierInvoiceList, paired by
        // index.
        return EInvoicePrizeNoParams(
            terms
                .mapIndexed { i, term ->
                    InvoicePrizeNo(term = term, prizeNoList = prizeItemLists[i], carrierInvoiceList = prizeNumbers[i])
                },
            prizeType,
        )
    }
}
