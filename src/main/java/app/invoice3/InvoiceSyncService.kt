/*
 * Syncs stored invoices in two concurrent phases. It fetches the invoices from the repository and
 * looks each one up in its own coroutine, by QR code or by invoice details. Lookups that yield
 * null are dropped. Each remaining response is then uploaded in its own coroutine. Every job runs
 * in the caller's scope, and all lookups must finish before any upload begins.
 */
package app.invoice3

import app.invoice.entity.Invoice
import app.invoice.entity.resolveDisplayName
import app.invoice.repository.InvoiceRepository
import app.member.InvoiceResponse
import app.network.result.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.DateUtils

class InvoiceSyncService(
    private val invoiceRepository: InvoiceRepository
) {

    /**
     * The first awaitAll waits for every lookup to finish and rethrows the first failure if a
     * lookup throws.
     */
    suspend fun syncInvoices(scope: CoroutineScope) {
        val invoices = invoiceRepository.fetchSyncedInvoices()

        // Scanned invoices are looked up by their QR code, all others by their details.
        val responses = invoices.map { invoice ->
            when (InvoiceResponse.CarrierType.fromCode(invoice.invoType)) {
                InvoiceResponse.CarrierType.SCANNED ->
                    scope.async { fetchInvoiceByQr(this, invoice) }

                else ->
                    scope.async { fetchInvoiceDetail(this, invoice) }
            }
        }.awaitAll().filterNotNull()

        // Only responses that survived filterNotNull get uploaded, so an invoice whose lookup
        // failed is skipped.
        val uploads = responses.map { invoice ->
            scope.async {
                invoiceRepository.syncInvoiceUpload(invoice)
            }
        }

        // Waits for every upload before syncInvoices returns.
        uploads.awaitAll()
    }

    /**
     * Looks up the invoice from its converted date, number, price, term, display name and seller
     * id, using an empty seller id when it is null. Failures are reported with the invoice number
     * appended.
     */
    private suspend fun fetchInvoiceDetail(scope: CoroutineScope, invoice: Invoice): InvoiceResponse? {
        var detail: InvoiceResponse? = null
            ResultDispatcher.handle(
            scope,
            {
                invoiceRepository.submitCarrierLogin(
                    DateUtils.rocDateToIso(invoice.invoDate.toString()),
                    invoice.invoNo,
                    invoice.invoPrice.toString(),
                    invoice.invoTerm.toString(),
                    invoice.resolveDisplayName(),
                    invoice.sellerId.orEmpty()
                )
            },
            { exception ->
                CrashReporter.recordException2(Exception(exception.message + ", invoNo: ${invoice.invoNo}"))
            },
            { res ->
                detail = res as InvoiceResponse?
            }
        )
        // Stays null unless the success callback stored a response before handle returned.
        return detail
    }

    /**
     * Looks up the invoice from its term and QR payload, and reports failures with the QR code
     * appended.
     */
    private suspend fun fetchInvoiceByQr(scope: CoroutineScope, invoice: Invoice): InvoiceResponse? {
        var detail: InvoiceResponse? = null
            ResultDispatcher.handle(
            scope,
            {
                invoiceRepository.requestVerification(
                    invoice.invoTerm.toString(),
                    invoice.invoQr
                )
            },
            { e ->
                CrashReporter.recordException2(Exception(e.message + ", qrcode: ${invoice.invoQr}"))
            },
            { res ->
                detail = res
            }
        )
        return detail
    }
}
