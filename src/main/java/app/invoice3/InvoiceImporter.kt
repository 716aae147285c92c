/*
 * Merges fetched invoice responses into the repository and reports which invoices were newly
 * inserted. importInvoices runs one coroutine per non-empty response. Inside each, collectItems
 * inserts or updates every invoice, then saveAttachments stores line items, then loadPartners
 * inserts or updates carrier cards. Each stage awaits all of its per-invoice coroutines before the
 * next one starts. newItems and existList are shared across concurrent coroutines and are changed
 * only inside synchronized blocks. The result is the flattened list of inserted invoices from all
 * responses.
 */
package app.invoice3

import app.invoice.entity.Invoice
import app.invoice.entity.InvoiceCarrierEntity
import app.invoice.repository.InvoiceRepository
import app.member.InvoiceCarrier
import app.member.InvoiceResponse
import app.member.InvoicesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 發票匯入處理類別
 * 負責處理發票資料的儲存
 *
 * @property invoiceRepository 發票資料存取物件
 */
class InvoiceImporter(private val invoiceRepository: InvoiceRepository) {

    /**
     * 保存發票項目到資料庫
     * 使用協程並行處理所有發票項目
     *
     * @param invoices 發票回應資料
     * @param coroutineScope 協程作用域
     */
    private suspend fun saveAttachments(invoices: InvoicesResponse, coroutineScope: CoroutineScope) {
        // Starts one async per invoice. Invoices with an empty item list are skipped, so awaitAll
        // can finish without anything having been saved.
        invoices.getInvoiceList().map { invoiceResponse ->
            coroutineScope.async {
                if (invoiceResponse.items.isNotEmpty()) {
                    invoiceRepository.saveInvoiceItems(invoiceResponse.invoiceNumber, invoiceResponse.items)
                }
            }
        }.awaitAll() // 等待所有項目保存完成
    }

    /**
     * 保存記錄
     * 專門負責發票記錄的保存操作，僅用於新增記錄
     *
     * @param carrier 載具資訊
     */
    private suspend fun saveInvoiceRecord(carrier: InvoiceCarrier) {
        invoiceRepository.saveCarrierCard(carrier.toCarrierItem())
    }

    private suspend fun applyRecordUpdate(invoices: InvoiceResponse, carrierCard: InvoiceCarrierEntity?) {
        val carrier = invoices.carrier
        if (carrier != null) {
            // A null card means no stored card matched the carrier id, so the carrier is inserted;
            // otherwise the stored one is updated. A response without a carrier writes nothing.
            if (carrierCard == null) {
                saveInvoiceRecord(carrier)
            } else {
                updateInvoiceRecord(carrier)
            }
        }
    }

    private suspend fun loadPartners(invoices: InvoicesResponse, coroutineScope: CoroutineScope) {
        invoices.getInvoiceList().map { invoiceResponse ->
            coroutineScope.async {
                val carrier = invoiceResponse.carrier
                // The lookup runs only when the invoice has a carrier; otherwise carrierCard stays
                // null and applyRecordUpdate returns without writing.
                var carrierCard = carrier?.let { c -> invoiceRepository.fetchCarrierCardById(c.id) }
                applyRecordUpdate(invoiceResponse, carrierCard)
            }
        }.awaitAll() // 等待所有記錄處理完成
    }

    /**
     * 處理發票回應中的每個發票項目
     * - 檢查數據庫中是否已存在
     * - 如果存在，保留隨機碼和狀態信息
     * - 如果不存在，添加到新項目列表
     *
     * @param invoices 發票回應資料
     * @param coroutineScope 協程作用域
     * @return 新增的發票列表
     */
    private suspend fun collectItems(invoices: InvoicesResponse, coroutineScope: CoroutineScope): List<Invoice> {
        // Shared by the concurrent async blocks below, so additions are synchronized. Its order
        // follows completion, not the input list.
        val newItems: MutableList<Invoice> = mutableListOf()
        invoices.getInvoiceList().map { invoiceResponse ->
            coroutineScope.async {
                val invoice = invoiceResponse.toInvoiceEntity() // 轉換為資料庫實體

                // 檢查發票是否已存在於資料庫
                val exist = invoiceRepository.findInvoiceByNumber(invoiceResponse.invoiceNumber)
                // A stored invoice number means an update. The fresh entity keeps the stored
                // random code, and also the stored QR for scanned carriers.
                if (exist != null) {
                    // 已存在發票處理
                    invoice.randomCode = exist.randomCode // 保留原始隨機碼
                    if (InvoiceResponse.CarrierType.fromCode(invoice.invoType) == InvoiceResponse.CarrierType.SCANNED) {
                        // 如果是掃描載具，保留原始條碼
                        invoice.invoQr = exist.invoQr
                    }
                    // 如果狀態未檢查，保留原有備註、獎項狀態和本地價格
                    if (invoice.winningStatus == InvoiceResponse.WinningStatus.UNCHECKED) {
                        // Example: the incoming invoice is UNCHECKED and the stored one has a memo
                        // and a winning status. copyFields carries both over, along with priceTwd,
                        // so a re-import does not overwrite them.
                        copyFields(invoice, exist)
                    }
                    invoiceRepository.saveInvoiceEntry(invoice) // 更新發票
                } else {
                    // 新發票處理
                    invoiceRepository.insertInvoices(arrayOf(invoice)) // 保存新發票
                    synchronized(newItems) {
                        newItems.add(invoice) // 添加到新項目列表
                    }
                }
            }
        }.awaitAll()
        return newItems
    }

    /**
     * 為單個發票回應添加同步記錄
     * 只以列表中第一筆發票的發票號記錄同步狀態
     *
     * @param items 發票項目集合
     * @param existList 發票號與同步狀態的映射
     */
    private fun putFirstInvoice(items: List<Invoice>, existList: MutableMap<String, InvoiceSyncManager.SyncInvoiceState>, hasStartDate: Boolean, invoices: InvoicesResponse) {
        // With no new items nothing is recorded. For items [A, B] only A's invoice number becomes
        // a key, and a later response with the same first number overwrites that entry.
        val firstItem = items.firstOrNull()
        firstItem?.let {
            existList[it.invoNo] = InvoiceSyncManager.SyncInvoiceState(hasStartDate, invoices.isRefreshable)
        }
    }

    /**
     * 複製現有發票的關鍵字段到新發票
     * 在更新現有發票時保留重要的用戶設置
     *
     * @param newInvoice 待更新的新發票
     * @param existInvoice 現有發票
     */
    private fun copyFields(newInvoice: Invoice, existInvoice: Invoice) {
        newInvoice.memo = existInvoice.memo // 保留備註
        newInvoice.winningStatus = existInvoice.winningStatus // 保留中獎狀態
        newInvoice.priceTwd = existInvoice.priceTwd // 保留本地全體品項價格
    }

    /**
     * 更新現有記錄
     *
     * @param carrier 要更新的載具
     */
    private suspend fun updateInvoiceRecord(carrier: InvoiceCarrier) {
        invoiceRepository.saveCarrierInBackground(carrier.toCarrierItem())
    }

    /**
     * 匯入發票資料的主要方法
     * 協調整個發票處理流程
     *
     * @param invoiceResponses 發票回應資料列表
     * @return 新匯入的發票列表
     */
    suspend fun importInvoices(hasStartDate: Boolean, invoiceResponses: List<InvoicesResponse>, coroutineScope: CoroutineScope): List<Invoice> {
        // Every response coroutine writes to this map under its lock.
        val existList = mutableMapOf<String, InvoiceSyncManager.SyncInvoiceState>()
        // 過濾掉沒有發票的回應
        val responseList = invoiceResponses.filter { it.getInvoiceList().isNotEmpty() }
        // Example: with three responses, one of them with an empty invoice list, two coroutines
        // run. awaitAll keeps response order, so their new-invoice lists are concatenated in that
        // order.
        return responseList.map { invoiceResponse ->
            coroutineScope.async {
                // `this` is the async block's scope, so the nested coroutines are its children.
                // Each call returns only after they all finish, so line items and carriers are
                // written after every invoice of the response has been inserted or updated.
                val items = collectItems(invoiceResponse, this)
                saveAttachments(invoiceResponse, this)
                loadPartners(invoiceResponse, this)
                synchronized(existList) {
                    putFirstInvoice(items, existList, hasStartDate, invoiceResponse)
                }
                items
            }
        }.awaitAll().flatten() // 等待所有發票處理完成
    }
}
