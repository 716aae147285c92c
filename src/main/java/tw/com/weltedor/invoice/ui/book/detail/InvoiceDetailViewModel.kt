/*
 * Keeps the more-settings sheet state for an invoice detail screen and turns incoming actions into
 * state changes or invoice lookups. handleAction is the entry point: a more-setting click stores
 * the invoice number in uiState, closing the sheet sets it back to null, and an invoice change
 * starts a repository lookup whose result is emitted as OnInvoiceUpdated. selectInvoice works
 * apart from this, removing a number from the injected InvoiceCache.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.lifecycle.viewModelScope
import app.invoice3.InvoiceCache
import app.invoice.entity.Invoice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.invoice.repository.InvoiceRepository
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import invoice.detail.InvoiceBookDetailMoreSheetUiState
import tw.com.weltedor.invoice.ui.book.detail.DetailEvent as InvoiceDetailAction

class InvoiceDetailViewModel(
    inMemoryNewInvoiceManager: InvoiceCache,
    private val invoiceRepository: InvoiceRepository,
) : ApiViewModel() {

    private val newInvoiceManager = inMemoryNewInvoiceManager

    private val _uiState = MutableStateFlow(InvoiceBookDetailMoreSheetUiState())
    val uiState: StateFlow<InvoiceBookDetailMoreSheetUiState> = _uiState.asStateFlow()

    private fun loadInvoice(invoiceNo: String) {
        viewModelScope.launch {
            // If no invoice matches the number, the coroutine ends quietly and no event is
            // emitted.
            val invoice = invoiceRepository.findInvoiceByNumber(invoiceNo) ?: return@launch
            emitEvent(DetailEvent.OnInvoiceUpdated(invoice))
        }
    }

    /**
     * InvoiceDetailAction aliases the package-level DetailEvent, a separate type from the nested
     * DetailEvent that this view model emits.
     */
    fun handleAction(action: InvoiceDetailAction) {
        when (action) {
            is InvoiceDetailAction.OnMoreSettingClick -> _uiState.update { it.copy(invoiceNo = action.invoiceNo) }
            InvoiceDetailAction.CloseMoreSettingSheet -> _uiState.update { it.copy(invoiceNo = null) }
            is InvoiceDetailAction.OnInvoiceChange -> {
                loadInvoice(action.invoiceNo)
            }
        }
    }

    fun selectInvoice(invoiceNo: String) {
        newInvoiceManager.removeInvoice(invoiceNo)
    }

    /**
     * Events are sent through ApiViewModel's emitEvent.
     */
    sealed class DetailEvent : ApiViewModel.ViewEvent() {
        data class OnInvoiceUpdated(val invoice: Invoice) : DetailEvent()
    }
}
