/*
 * Exposes a paged list of export items and, on an export action, refreshes invoice details from
 * the network into local storage, then writes them to a CSV file and emits a file-ready event. The
 * pager started in init fills the shared _state flow, and setItemLoading rewrites that same flow
 * to toggle a per-item loading flag. An export sets the flag first, fetches the invoice group for
 * the term, requests details in concurrent batches and persists each returned record. It then
 * reads the stored details back for the CSV and clears the flag in a finally block.
 */
package tw.com.weltedor.invoice.ui.myitems

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.analytics.Analytics
import app.invoice.entity.Invoice
import app.invoice.entity.InvoiceDetailEntity
import app.invoice.model.InvoiceRecord
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.myitems.DataExportUiModel
import app.myitems.pagingConfig
import com.opencsv.CSVWriter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.InvoiceSyncResponse
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseApplication
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.parseTimestampSeconds
import java.io.File
import java.io.FileWriter
import java.text.ParseException

/**
 * MyItemsViewModel
 *
 * - Holds paged UI state ([PagingData] of [DataExportUiModel])
 * - Exposes a lightweight event bus ([MyItemsEffect])
 * - Coordinates export logic (network → local DB → CSV)
 */
class MyItemsViewModel(
    private val invoiceRepository: InvoiceRepository,
    private val memberRepository: MemberRepository
) : ApiViewModel() {

    // --- Paged data state ---
    private val _state = MutableStateFlow(PagingData.empty<DataExportUiModel>())
    /**
     * Read-only view of _state that the UI collects; it changes both on pager emissions and on
     * loading-flag rewrites.
     */
    val myItems: StateFlow<PagingData<DataExportUiModel>> = _state.asStateFlow()

    // --- CSV export specific event class (MyItems-related only) ---
    /**
     * MyItems-specific actions that drive Fragment-side effects.
     */
    sealed class MyItemsEffect : ApiViewModel.ViewEvent() {
        /** CSV file is ready. */
        data class ExportCsvFile(val file: File) : MyItemsEffect()
    }

    // --- Initialization ---
    init {
        // This collection lasts for the ViewModel's lifetime. Each new PagingData from the pager
        // replaces _state, dropping any loading flags set on the previous value.
        viewModelScope.launch {
            // The factory builds a new paging source on every invalidation, because a PagingSource
            // cannot be reused once it is invalidated.
            Pager(
                config = pagingConfig,
                pagingSourceFactory = {
                    MyItemsPagingSource(
                        MyItemsActivity.MyItemsStartPage.DataExport,
                        memberRepository
                    )
                }
            ).flow
                .map { pagingData -> pagingData.map { it as DataExportUiModel } }
                .cachedIn(viewModelScope)
                .collect { pagingData ->
                    _state.value = pagingData
                }
        }
    }

    // --- Public API ---
    fun handleAction(action: MyItemUiAction) = when (action) {
        is ExportAction.ApplyDataExport ->  {
            // The export runs in its own coroutine, so this analytics event is logged right away,
            // before the export finishes.
            exportInvoiceDetails(action.productId, action.term)
            Analytics.logEvent("myitem_export_click_", "product_id"  to action.productId)
        }
        else -> {} // no-op
    }

    // --- Helpers ---
    private suspend fun requestMessages(records: List<Invoice>): InvoiceSyncResponse? {
        var result: InvoiceSyncResponse? = null
        // Returns null unless the success callback has assigned a response by the time
        // sendApiAsync returns.
        sendApiAsync(apiAction = { invoiceRepository.fetchCarrierCardsFor(records) }, successAction = { res -> result = res as InvoiceSyncResponse })
        return result
    }

    private fun exportInvoiceDetails(productId: Int, term: Int?) {
        viewModelScope.launch {
            // Show per-item loading
            setItemLoading(productId, true)

            // A null term is treated as 0, both here and in the later detail query.
            val invoiceRecords = invoiceRepository.fetchInvoiceGroup(term ?: 0)

            // With an empty group, the network and persistence steps are skipped, but the stored
            // details are still read and a CSV is still written.
            if (invoiceRecords.isNotEmpty()) {
                // Concurrently fetch details in batches of 50
                val responses = invoiceRecords
                    .chunked(50)
                    .map { batch ->
                        async { requestMessages(batch) }
                    }
                    .awaitAll()

                // Flatten responses and persist locally
                val records = mutableListOf<InvoiceRecord>().apply {
                    // Batches whose response is null add nothing. For example, 120 invoices are
                    // split into batches of 50, 50 and 20, giving three requests, and if one of
                    // them fails, only the records from the other two are stored.
                    responses.forEach { res -> addAll(res?.records ?: listOf()) }
                }

                // Records are applied one after another inside the coroutine, each through several
                // separate repository calls.
                records.forEach { r ->
                    // Update invoice-level info
                    invoiceRepository.updateInvoiceNote(r.invoiceNo, r.note)
                    invoiceRepository.saveInvoiceDetail(
                        r.detailName,
                        r.quantity,
                        r.unitPrice,
                        r.invoiceNo
                    )
                    invoiceRepository.updateInvoiceTimestamp(
                        parseInvoiceTime(r.date, r.time),
                        r.invoiceNo
                    )
                    invoiceRepository.updateInvoiceCode(r.invoiceCode, r.invoiceNo)

                    // Refresh detail rows
                    invoiceRepository.deleteInvoiceDetail(r.invoiceNo)
                    // The delete just before this step clears old rows, so repeated exports do not
                    // duplicate detail lines. Each line is then saved in its own call as a
                    // one-element array.
                    r.lines.forEach { line ->
                        invoiceRepository.saveInvoiceItem(
                            arrayOf(InvoiceDetailEntity(r.invoiceNo, line))
                        )
                    }
                }
            }

            // The term is passed as a string, so a null term queries "0".
            val items = invoiceRepository.findInvoiceDetail((term ?: 0).toString())

            // Only folder creation, CSV writing and the ready event are inside this try. Its
            // finally clears the loading flag once writing ends, whether it succeeds or fails.
            try {
                val targetFolder = File(
                    "${BaseApplication.getInstance().filesDir}/發票存摺",
                    "發票明細"
                ).also { folder ->
                    if (!folder.exists()) folder.mkdirs()
                }
                // The name uses term as it stands, so a null term gives invoice_detail_null.csv.
                // createNewFile does nothing if the file exists, and FileWriter then overwrites
                // its contents.
                val csv = File(targetFolder, "invoice_detail_${term}.csv").apply { createNewFile() }

                CSVWriter(FileWriter(csv)).use { w ->
                    w.writeNext(arrayOf("消費日期", "消費品項", "單價", "個數", "小計", "店家名稱"))
                    // Each stored detail becomes one row, with its columns in the same order as
                    // the header.
                    items.forEach { item ->
                        w.writeNext(
                            arrayOf(
                                item.date,
                                item.detailName,
                                item.unitPrice.toString(),
                                item.quantity.toString(),
                                item.totalPrice.toString(),
                                item.seller
                            )
                        )
                    }
                    // Closing at the end of this block flushes the writer, so the file is
                    // complete before the ready event is emitted.
                }

                // Emit CSV-ready event
                emitEvent(MyItemsEffect.ExportCsvFile(csv))

            } catch (e: Exception) {
                // The failure is reported before the user sees the generic error event.
                CrashReporter.recordException2(e)
                // The error message is shown to the user in place of a file.
                emitEvent(ApiViewModel.UiEvent.ErrorEvent("匯出失敗"))
            } finally {
                setItemLoading(productId, false)
            }
        }
    }
    /** 依存摺紀錄之發票日期與時間推算時間戳 */
    private fun parseInvoiceTime(date: String, time: String): Int {
        // An empty time string yields a timestamp of 0 without reading the date.
        if (time == "") {
            return 0
        } else {
            var invoiceTime = 0
            // The date is read as a ROC-calendar string whose first three digits are the year. For
            // example, "1120315" becomes year 112 + 1911 = 2023, month "03" and day "15".
            val year = (Integer.parseInt(date.substring(0, 3)) + 1911).toString()
            val month = date.substring(3, 5)
            val day = date.substring(5)
            try {
                // If parsing fails, the exception is logged and the method returns 0.
                invoiceTime = parseTimestampSeconds("$year-$month-$day $time")
            } catch (p: ParseException) {
                Log.e("ShopHistoryListVM", "updateInvoiceTime: ", p)
            }
            return invoiceTime
        }
    }

    /**
     * Update paged state to reflect per-item loading.
     */
    private fun setItemLoading(productId: Int, loading: Boolean) {
        // Maps over the current PagingData, copying only the items whose productId matches and
        // leaving all others unchanged.
        _state.update { pagingData ->
            pagingData.map { item ->
                if (productId == item.productId) item.copy(isLoading = loading) else item
            }
        }
    }
}
