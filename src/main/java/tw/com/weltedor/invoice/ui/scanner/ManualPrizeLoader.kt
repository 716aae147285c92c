/*
 * Loads pending prize entries, first syncing prize numbers through the repository when needed,
 * then sorts them by invo_term and groups them into an insertion-ordered map. loadPrizes returns
 * that map wrapped in PrizeLoadResult and also caches it in prizesByTerm, so the cached map
 * changes only on a successful load.
 */
package tw.com.weltedor.invoice.ui.scanner

import app.invoice.entity.PrizeEntity
import app.invoice.repository.PrizeRepository
import app.model3.YearMonth2
import app.network.result.ApiResult
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceHelper

/**
 * 手動對獎狀態：
 * - [prizesByTerm] 由 [loadPrizes] 寫入，以 invoTerm 分群的待獎發票。
 */
class ManualPrizeLoader(
    private val prizeRepository: PrizeRepository,
    private val invoiceUtil: InvoiceHelper
) {

    // 以 invoTerm 分群的待獎發票（按期別升冪）
    var prizesByTerm: Map<Int, List<PrizeEntity>> = emptyMap()
        private set

    sealed class PrizeLoadResult {
        data class Error(val exception: Exception) : PrizeLoadResult()
        data class Success(val prizeEntityList: Map<Int, List<PrizeEntity>>) : PrizeLoadResult()
    }

    suspend fun loadPrizes(force: Boolean): PrizeLoadResult {
        val lastTerm = prizeRepository.fetchLastPrizeId()
        // 僅在強制、尚無期別或期別仍有效時才同步獎號
        if (force || lastTerm == null || invoiceUtil.isTermMismatch(DateUtils.todayCompact(), YearMonth2(lastTerm))) {
            // A sync Error ends the call here, before pending prizes are fetched, and leaves
            // prizesByTerm unchanged; Success falls through.
            when (val result = prizeRepository.syncPrizes()) {
                is ApiResult.Error -> {
                    return PrizeLoadResult.Error(result.exception)
                }

                is ApiResult.Success -> {

                }
            }
        }

        // sortedWith is stable, so prizes in the same term keep the repository's order; for
        // example, terms 3,1,3 become 1,3,3 and group into {1: [a], 3: [b, c]}.
        val prizeList = prizeRepository.fetchPendingPrizes().sortedWith(PrizeTermComparator())

        // 使用 LinkedHashMap 來保持分組後的順序
        val groupedPrizes = prizeList.groupByTo(LinkedHashMap()) {
            it.invo_term
        }

        // apply stores the map as prizesByTerm and still returns the same Success object.
        return PrizeLoadResult.Success(groupedPrizes).apply { prizesByTerm = this.prizeEntityList }
    }

    /**
     * Compares only invo_term, so prizes in the same term count as equal.
     */
    class PrizeTermComparator : Comparator<PrizeEntity> {
        override fun compare(a: PrizeEntity, b: PrizeEntity): Int {
            return (a.invo_term compareTo b.invo_term)
        }
    }
}
