/*
 * Serves prize data from remote invoice calls through dataSource and from local rows through
 * prizeDao. fetchPrizeDetail caches its result in the single store slot of the service locator,
 * and clearPrizeCache empties that slot. The other methods forward directly.
 */
package app.invoice.repository

import app.dao.PrizeStore
import app.invoice.api.InvoiceRemoteRepository
import app.invoice.api.ServiceLocator
import app.invoice.entity.PrizeEntity
import app.member.RegularPrizeLotteries
import app.network.result.ApiResult
import app.network.result.putFromResult
import app.network.result.toSuccessOrNull

class PrizeRepository(
    private val prizeDao: PrizeStore,
    private val dataSource: InvoiceRemoteRepository
) {
    private val locator get() = ServiceLocator.getLocator()

    suspend fun fetchPrizeList(startRow: Int) = dataSource.queryInvoicesByTerm(startRow)

    /**
     * The cached slot is not keyed by invoiceIndex, so any cached success is returned whatever
     * index is passed.
     */
    suspend fun fetchPrizeDetail(invoiceIndex: Int): ApiResult<*> {
        locator.store.toSuccessOrNull()?.let { return it }
        return dataSource.loadInvoicesByTerm(invoiceIndex)
            .also { it.putFromResult(locator.store) }
    }

    fun clearPrizeCache() = locator.store.clear()

    suspend fun fetchPendingPrizes() = prizeDao.loadPrizes()

    suspend fun fetchLastPrizeId(): Int? =
        prizeDao.save()?.invo_term

    suspend fun syncPrizes(): ApiResult<*> {
        val r = dataSource.fetchAllInvoices()
        if (r is ApiResult.Success<*>) {
            // Each prize of each lottery becomes one PrizeEntity with a null id and its lottery's
            // term. Two lotteries with 3 and 2 prizes give 5 entities, passed as varargs.
            prizeDao.removePrizes(*(r.data as List<RegularPrizeLotteries>)
                .flatMap { lot ->
                    val term = lot.term
                    lot.prizes.map { PrizeEntity(null, it.invoiceNumber, term, it.typeCode) }
                }
                .toTypedArray())
        }
        return r
    }

    suspend fun queryPrize(id: Int)   = prizeDao.claimPrize(id)
    suspend fun fetchPrizeSummary()   = prizeDao.refresh()
}
