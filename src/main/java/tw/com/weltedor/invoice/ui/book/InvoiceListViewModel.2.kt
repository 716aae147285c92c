package tw.com.weltedor.invoice.ui.book

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.remoteconfig.InvoiceRemoteConfig
import app.invoice.repository.InvoiceRepository
import repository.MemberRepository
import resources.StringIds
import app.invoice2.ListTransformer

class InvoiceListViewModel(
    remoteConfigManager: InvoiceRemoteConfig,
    invoiceSyncManager: InvoiceSyncManager,
    // Invoice
    private val invoiceRepository: InvoiceRepository,
    private val invoiceUiModelHelper: ListTransformer,
    inMemoryNewInvoiceManager: InvoiceCache,
    // Member
    memberRepository: MemberRepository,
) : InvoiceBookViewModel(
    remoteConfigManager,
    invoiceSyncManager,
    inMemoryNewInvoiceManager,
    memberRepository,
) {

    sealed class InvoiceListUiData : InvoiceBookViewModel.Effect() {

        data class SetUpInvoiceListUiData(
            val invoices: List<Any>,
        ) : InvoiceListUiData()

        data class ShowSnackBar(
            val textRes: Int,
        ) : InvoiceListUiData()
    }

    fun loadInvoices(
        pageIndex: Int,
        pageSize: Int,
    ) {
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared and no
        // list is emitted afterwards.
        viewModelScope.launch {
            val invoices = invoiceRepository.fetchInvoicePage(
                pageIndex,
                pageSize,
            )

            val invoiceUiModels = invoiceUiModelHelper.transform(invoices)
            emitEvent(InvoiceListUiData.SetUpInvoiceListUiData(invoiceUiModels))
        }
    }

    // Shows the snack bar once, when a refresh of the expected request has finished
    fun handleSyncResult(
        syncState: InvoiceSyncManager.SyncInvoiceState?,
        result: Int?,
        expected: Int,
    ) {
        syncState
            ?.takeIf {
                // A null result never equals expected, so nothing is shown. A null syncState skips
                // the whole chain.
                result == expected && it.isRefresh && it.canSyncFromMOF
            }
            ?.also { it.isRefresh = false }
            ?.also {
                // isRefresh is cleared before the event is emitted, so a repeat call with the same
                // state fails the check above and shows no second snack bar.
                emitEvent(
                    InvoiceListUiData.ShowSnackBar(
                        textRes = StringIds.syncFinishedMessage,
                    ),
                )
            }
    }
}
