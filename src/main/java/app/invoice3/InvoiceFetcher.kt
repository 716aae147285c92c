package app.invoice3

import app.invoice.repository.InvoiceRepository
import app.member.InvoiceResponse
import app.member.InvoicesResponse
import app.member.Paging
import app.network.result.ResultDispatcher
import app.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tw.com.weltedor.invoice.util.DateUtils

/**
 * Fetches every page of invoices for several carrier numbers: first pages run concurrently, then
 * each carrier's later pages are requested concurrently, based on its first page's paging data.
 */
class InvoiceFetcher(
    private val invoiceRepository: InvoiceRepository
) {
    /**
     * 單頁獲取Invoices
     */
    private suspend fun fetchInvoices(
        term: String,
        useCache: Boolean,
        page: Int = 1,
        scope: CoroutineScope,
        callback: ((Exception) -> Unit)
    ): InvoicesResponse? {
        // Stays null unless the success block below has stored a response by the time handle
        // returns; callers filter such nulls out.
        var result: InvoicesResponse? = null
        ResultDispatcher.handle(
            scope,
            { invoiceRepository.fetchCarrierCards(term, useCache, page) },
            callback
        ) {
            result = it as InvoicesResponse?
            result?.setCursor(term)
        }
        return result
    }

    /**
     * 獲取剩餘頁面
     */
    private fun fetchRemainingPages(
        paging: Paging,
        invoices: List<InvoiceResponse>,
        useCache: Boolean,
        scope: CoroutineScope,
        callback: ((Exception) -> Unit)
    ): List<Deferred<InvoicesResponse?>> {
        // The term comes from the first invoice on page 1; if that page has no invoices, the term
        // is null and every later-page request yields null without calling the repository.
        val term = invoices.firstOrNull()?.term
        // Starts at 2 because page 1 is already fetched: totalPages 3 requests pages 2 and 3,
        // while totalPages 1 or less gives an empty range.
        return (2..paging.totalPages).map { page ->
            scope.async {
                term?.let {
                    fetchInvoices(term, useCache, page, this, callback)
                }
            }
        }

    }

    /**
     * 並行執行所有載具號碼的發票資料撈取。
     *
     * 此函式會同時對多組 carrierNo 發出 async 請求，並等待全部完成。
     * 每個 carrierNo 都會以第一頁 `page=1` 開始抓取，並在回應中取得
     * `paging.totalPages` 資訊，用以後續補抓剩餘頁。
     *
     * 此函式亦會：
     * - 讓多張載具的第一頁資料可以同時載入
     * - 設定下次資料更新的時間戳
     */
    suspend fun fetchAllInvoices(
        carrierNos: List<String>,
        scope: CoroutineScope,
        useCache: Boolean,
        callback: ((Exception) -> Unit)
    ): List<InvoicesResponse?> {
        // 並行抓取每組 carrierNo 的第一頁資料
        val initialInvoiceList = carrierNos.map { term ->
            scope.async { fetchInvoices(term, useCache, scope = this, callback = callback) }
        }.awaitAll().filterNotNull()

        // 記錄下一次 cache invalid time
        AppPreferences.loadInvoiceListTimestamp = (DateUtils
            .nowEpochSeconds().toInt() + 60 * 60 * 24).toString()

        // 依據 paging 資訊，進一步補抓每組 carrier 的剩餘頁面
        // remainingPages 為後續頁面的結果（已略過 null）
        val remainingPages = initialInvoiceList.flatMap {
                // The cache timestamp above is now plus 86400 seconds, one day. Every carrier's
                // later-page requests start before any is awaited, and the result lists first
                // pages, then later pages, in carrier order.
                invoice ->
            fetchRemainingPages(invoice.paging, invoice.invoices , useCache, scope, callback)
        }.awaitAll().filterNotNull()

        // 將第一頁與補抓後的所有頁面合併回傳
        // 最後合併所有頁面後回傳（平面化，非分頁結構）
        return initialInvoiceList + remainingPages
    }
}
