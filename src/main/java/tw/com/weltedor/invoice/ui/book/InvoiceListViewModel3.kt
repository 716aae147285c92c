package tw.com.weltedor.invoice.ui.book

import androidx.lifecycle.viewModelScope
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.invoice2.InvoiceUiModel
import app.invoice2.ListTransformer
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.model3.ExpenseFilter
import app.remoteconfig.InvoiceRemoteConfig
import app.resources.StringIds
import kotlinx.coroutines.launch

/**
 * One term page of the carrier invoice book (BaseInvoiceListScreen's InvoiceListContent): the
 * term's invoices of one carrier card, keyed by the page's term.
 */
class InvoiceListViewModel3(
    remoteConfigManager: InvoiceRemoteConfig,
    invoiceSyncManager: InvoiceSyncManager,
    private val invoiceRepository: InvoiceRepository,
    private val invoiceUiModelHelper: ListTransformer,
    inMemoryNewInvoiceManager: InvoiceCache,
    memberRepository: MemberRepository
) : InvoiceBookViewModel(remoteConfigManager, invoiceSyncManager, inMemoryNewInvoiceManager, memberRepository) {

    /** The page's term: its invoice list is created for sync once. */
    fun setPageIndex(pageIndex: Int) = initialize(pageIndex)

    /** Loads the page's carrier invoices of the card the book shows. */
    fun updateCarrierCardId(pageIndex: Int, carrierCardId: Int) {
        viewModelScope.launch {
            val invoices = invoiceRepository.fetchInvoiceItems(month = pageIndex, category = ExpenseFilter.CARRIER)
            displayItems = (invoiceUiModelHelper.transform(invoices as List<*>) as List<InvoiceUiModel>)
                .filter { it.scannerLogEntity.invoiceCarrierId == carrierCardId }
            emitEvent(UiEvent.SetUpInvoiceListUiData(invoices = displayItems))
        }
    }

    /** Shows the snack bar once, when the refresh of the selected page has finished. */
    fun updateCardInfo(syncState: InvoiceSyncManager.SyncInvoiceState?, pageIndex: Int, selectedPage: Int) {
        syncState
            ?.takeIf { pageIndex == selectedPage && it.isRefresh && it.canSyncFromMOF }
            ?.also { it.isRefresh = false }
            ?.also { emitEvent(UiEvent.ShowSnackBarUiData(textRes = StringIds.syncFinishedMessage)) }
    }

    sealed class UiEvent : Effect() {
        data class SetUpInvoiceListUiData(val invoices: List<InvoiceUiModel>) : UiEvent()

        data class ShowSnackBarUiData(val textRes: Int) : UiEvent()
    }
}
