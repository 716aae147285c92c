/*
 * Specialises the invoice list view model so that the summary it builds is a carrier invoice
 * summary carrying the selected page. currentPage starts at 0 and is read each time createSummary
 * runs.
 */
package tw.com.weltedor.invoice.ui.book

import app.invoice.InvoiceSummary
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2
import app.invoice.repository.PrizeRepository
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.remoteconfig.InvoiceRemoteConfig
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.VersionProvider

class InvoiceListViewModel2(
    prizeRepo: PrizeRepository,
    invoiceSyncManager: InvoiceSyncManager,
    remoteConfigManager: InvoiceRemoteConfig,
    memberRepository: InvoiceRepository2,
    inMemoryNewInvoiceManager: InvoiceCache,
    invoiceRepository: InvoiceRepository,
    invoiceUtil: InvoiceHelper,
    appInfoProvider: VersionProvider,
) : InvoiceListViewModel(
    prizeRepo,
    invoiceSyncManager,
    remoteConfigManager,
    memberRepository,
    inMemoryNewInvoiceManager,
    invoiceRepository,
    invoiceUtil,
    appInfoProvider,
) {
    private var currentPage: Int? = 0

    override fun createSummary(): InvoiceSummary.CarrierInvoiceSummaryData = InvoiceSummary.CarrierInvoiceSummaryData(currentPage)

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * The page is stored before publishSummary runs, so any summary created during publishing
     * carries the new page; setCurrentPage alone publishes nothing.
     */
    fun changePage(page: Int) {
        setCurrentPage(page)
        publishSummary()
    }
}
