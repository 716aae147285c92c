/*
 * Collects the invoice numbers of shop items for up to two year-month codes, loads each code
 * concurrently and stores the combined list with one replace call, so failed loads add nothing.
 */
package app.invoice3

import app.invoice.repository.InvoiceRepository
import app.invoice.repository.MissionShopRepository
import app.member.InvoiceItem3
import app.network.result.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.DateUtils

class MatchingInvoiceLoader(
    private val invoiceRepository: InvoiceRepository,
    private val missionAndShopRepository: MissionShopRepository,
    private val matchingInvoiceStateRepository: InvoiceNoSet
) {

    suspend fun syncMatchingInvoices(scope: CoroutineScope) {
        val carriers = invoiceRepository.fetchInvoiceCarriers()

        // Codes for offsets 0 and 1 are kept only when the fetched carriers contain them, so zero,
        // one or two loads follow.
        val carrierCodes = listOf(
            DateUtils.getRocYearMonthCode(0),
            DateUtils.getRocYearMonthCode(1)
        ).filter { carriers.contains(it) }

        // Every load starts before any is awaited, so they run in parallel; results keep code
        // order, failed (null) loads drop out and the rest are concatenated.
        val matchingInvoiceNos = carrierCodes.map { it.toString() }.map { code ->
            scope.async { loadMatchingInvoices(code, scope) }
        }.map { it.await() }
            .filterNotNull()
            .flatten()

        // Runs even on an empty list, such as when no code matches or every load fails, so the
        // stored numbers are then cleared.
        matchingInvoiceStateRepository.replaceInvoiceNos(matchingInvoiceNos)
    }

    private suspend fun loadMatchingInvoices(carrierNo: String, scope: CoroutineScope): List<String>? {
        // Stays null unless the success callback below runs, which tells a failed load apart from
        // an empty one.
        var matchingInvoiceNos: List<String>? = null
        ResultDispatcher.handle(
            scope,
            { missionAndShopRepository.fetchShopItems(carrierNo) },
            { error -> logMatchingError(error) },
            { invoiceItems ->
                matchingInvoiceNos = collectInvoiceIds(invoiceItems)
            }
        )

        return matchingInvoiceNos
    }

    private fun collectInvoiceIds(invoiceItems: List<InvoiceItem3>): List<String> {
        return invoiceItems.map { it.invoiceNo }
    }

    /**
     * The failure is reported with the original message and is not rethrown here.
     */
    private fun logMatchingError(error: Exception) {
        CrashReporter.recordException2(
            ServerErrorException("getMatchingInvoices api error ${error.message} ")
        )
    }
}
