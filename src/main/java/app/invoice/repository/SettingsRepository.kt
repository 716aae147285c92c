package app.invoice.repository

import app.invoice.api.InvoiceCacheManager
import app.invoice.api.InvoiceLookupApi
import app.network.result.ApiResult
import app.network.result.putFromResult
import app.network.result.toSuccessOrNull

/**
 * 用於與遠端資料來源互動的倉儲。
 * 負責從遠端資料來源獲取發票相關資訊，並進行緩存。
 *
 * @property dataSource 負責從遠端資料來源獲取發票相關資訊的介面。
 */
class SettingsRepository(
    private val dataSource: InvoiceLookupApi
) {

    /**
     * The getter calls getInstance() on every access instead of holding one instance from
     * construction.
     */
    private val defaultConfig get() = InvoiceCacheManager.getInstance()

    /**
     * 從遠端資料來源獲取載具資訊，並進行緩存。
     *
     * @return [ApiResult] 發票API結果封裝類別。
     */
    suspend fun fetchCarrierInfo(): ApiResult<*> {
        // 檢查緩存
        defaultConfig.carrierCache.toSuccessOrNull()?.let {
            // A cached success returns early with no remote call; when .toSuccessOrNull() yields null,
            // the remote fetch runs.
            return it
        }

        // 從遠端資料來源獲取發票資訊
        val apiResult = dataSource.fetchVoucher()

        // 將結果存入緩存
        apiResult.putFromResult(defaultConfig.carrierCache)

        // The remote result is handed to putCache and returned as is, success or error.
        return apiResult
    }

    /**
     * 從遠端資料來源獲取發票獎項資訊，並進行緩存。
     *
     * @return [ApiResult] 發票API結果封裝類別。
     */
    suspend fun fetchPrizeInfo(): ApiResult<*> {
        // 檢查緩存
        defaultConfig.detailCache.toSuccessOrNull()?.let {
            // Same cache-first order as fetchCarrierInfo, using the detail cache.
            return it
        }

        // 從遠端資料來源獲取發票資訊
        val apiResult = dataSource.fetchStore()

        // 將結果存入緩存
        apiResult.putFromResult(defaultConfig.detailCache)

        return apiResult
    }

    /**
     * 獲取發票資訊，並在獲取成功後將其緩存。
     *
     * @return [ApiResult] 發票API結果封裝類別。
     */
    suspend fun fetchInvoiceInfo(): ApiResult<*> {
        // 檢查緩存
        defaultConfig.invoiceCache.toSuccessOrNull()?.let {
            // Same cache-first order, using the invoice cache.
            return it
        }

        // 從遠端資料來源獲取發票資訊
        val apiResult = dataSource.fetchPrize()

        // 將結果存入緩存
        apiResult.putFromResult(defaultConfig.invoiceCache)

        return apiResult
    }
}
