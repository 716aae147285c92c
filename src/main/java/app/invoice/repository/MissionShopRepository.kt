package app.invoice.repository

import app.calralin.CalraLin
import app.calralin.CalraLinStore
import app.calralin.EventType
import app.invoice.api.CacheEntry
import app.invoice.api.InvoiceRemoteSource
import app.invoice.api.SessionStore
import app.model.CoinHistory
import app.network.result.ApiResult
import app.network.result.putCache
import app.network.result.toSuccess
import app.preferences.AppPreferences
import java.util.Calendar

/**
 * Cache-first reads go through the shared SessionStore, and several fetches fill the same slots.
 * fetchMission, fetchShop and fetchByName write into the pending slot that loadShopStatus reads
 * before it calls the network.
 */
class MissionShopRepository(private val missionAndShopDataSource: InvoiceRemoteSource) {
    private val store get() = SessionStore.getInstance()

    suspend fun fetchMission(participateId: Int) =
        missionAndShopDataSource.fetchByIdTypeOne(participateId).also { putCache(it, store.getPending()) }

    suspend fun fetchShop(shopCode: Int) =
        missionAndShopDataSource.fetchByIdTypeTwo(shopCode).also { putCache(it, store.getPending()) }

    /**
     * This empties the slot that loadMissionList serves from and that hasNewCoin reads, so both
     * see no data until the next load.
     */
    fun clearMissionCache() = store.getCache().clear()
    /**
     * This empties the slot that loadPrizeList serves from.
     */
    fun clearShopCache() = store.getArchive().clear()

    /**
     * With null, every per-index entry is removed. With an index, only that entry is cleared. An
     * unknown index does nothing.
     */
    fun clearEntry(invoiceIndex: Int? = null) {
        if (invoiceIndex == null) store.getLookup().clear()
        else store.getLookup()[invoiceIndex]?.clear()
    }

    fun clearTimeline() = store.getPending().clear()

    suspend fun fetchByName(name: String) =
        missionAndShopDataSource.fetchByTextA(name).also { putCache(it, store.getPending()) }

    suspend fun loadMissionDetail(missionId: String) = missionAndShopDataSource.fetchByTextB(missionId)

    suspend fun fetchFiltered(type: String? = null, isActive: Boolean? = null, categoryId: String? = null) =
        missionAndShopDataSource.uploadInvoice(type, isActive, categoryId)

    suspend fun fetchCategory(category: String) = missionAndShopDataSource.fetchInvoiceList(category)

    suspend fun loadMissionList(): ApiResult<*> {
        toSuccess(store.getCache())?.let { return it }
        return missionAndShopDataSource.fetchLatestInvoice().also { putCache(it, store.getCache()) }
    }

    suspend fun fetchShopItems(itemId: String) = missionAndShopDataSource.fetchStatusByCode(itemId)

    suspend fun fetchByIndex(index: Int) = missionAndShopDataSource.fetchFirstItem(index)

    suspend fun loadPrizeList(): ApiResult<*> {
        toSuccess(store.getArchive())?.let { return it }
        return missionAndShopDataSource.fetchSummary().also { putCache(it, store.getArchive()) }
    }

    suspend fun loadRewardDetail(invoiceIndex: Int): ApiResult<*> {
        // A cached entry is returned only when toSuccess gives a result. Otherwise the network is
        // asked again.
        store.getLookup()[invoiceIndex]?.let { cached -> toSuccess(cached)?.let { return it } }
        val result = missionAndShopDataSource.fetchByNumber(invoiceIndex)
        if (result is ApiResult.Success) {
            // The entry is created only on the first success. A failure leaves any existing entry
            // unchanged, so a later call retries.
            if (store.getLookup()[invoiceIndex] == null)
                store.getLookup()[invoiceIndex] = CacheEntry()
            store.getLookup()[invoiceIndex]!!.set(result.data)
        }
        return result
    }

    fun getCachedRewards(invoiceIndex: Int): List<*> {
        // A missing entry or a null value both give an empty list.
        return store.getLookup()[invoiceIndex]?.value() as List<*>? ?: emptyList<Any>()
    }

    suspend fun fetchRecords(page: Int? = null) = missionAndShopDataSource.fetchMessageById(page)

    suspend fun fetchSummary() = missionAndShopDataSource.fetchConfig()

    suspend fun loadShopStatus(): ApiResult<*> {
        toSuccess(store.getPending())?.let { return it }
        return missionAndShopDataSource.fetchDefault().also { putCache(it, store.getPending()) }
    }

    /**
     * The stored timestamp is in seconds. For example, 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    fun hasNewCoin(): Boolean {
        val prefs = AppPreferences
        // First check: treat everything up to now as already read
        if (prefs.getLastReadCoinEarnedRecordTimestamp() == 0) {
            prefs.setLastReadCoinEarnedRecordTimestamp((Calendar.getInstance().timeInMillis / 1000).toInt())
        }
        // The first-run timestamp is written even when no history is cached and the method returns
        // false.
        val latest = store.getCache().value() as CoinHistory? ?: return false
        val last   = prefs.getLastReadCoinEarnedRecordTimestamp()
        val latest1= latest.getTimestamp()
        // This is a strict comparison, so a record with exactly the last-read timestamp counts as
        // already read.
        val result = latest1 > last
        // Every check is logged, whatever the outcome.
        CalraLinStore.addLog(EventType.UiAction, CalraLin("Check new coin").apply {
            attributes["last_read_coin_timestamp"] = last
            attributes["new_coin_timestamp"]       = latest1
            attributes["has_new_coin"]             = result
        })
        return result
    }

    suspend fun fetchConfig(langCode: String) = missionAndShopDataSource.fetchByTextC(langCode)
    suspend fun fetchProfile(apiVersion: String) = missionAndShopDataSource.fetchMessage(apiVersion)
}
