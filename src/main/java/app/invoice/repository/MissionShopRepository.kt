/*
 * Caches remote results for missions, shops and rewards in the shared SessionStore singleton so
 * that repeated loads can skip the network. The load methods read a slot first and return a cached
 * success. Otherwise they call missionAndShopDataSource and hand the result to putFromResult on
 * that slot. The clear methods empty the same slots. Several fetches feed the pending slot that
 * loadShopStatus reads, and hasNewCoin reads the cache slot that loadMissionList fills, so these
 * calls affect each other through shared state.
 */
package app.invoice.repository

import app.calralin.CalraLin
import app.calralin.CalraLinStore
import app.calralin.EventType
import app.invoice.api.CacheEntry
import app.invoice.api.InvoiceRemoteSource
import app.invoice.api.SessionStore
import app.model.CoinHistory
import app.network.result.ApiResult
import app.network.result.putFromResult
import app.network.result.toSuccessOrNull
import app.preferences.AppPreferences
import java.util.Calendar

class MissionShopRepository(private val missionAndShopDataSource: InvoiceRemoteSource) {
    /**
     * This is a getter, so every use calls SessionStore.getInstance() again instead of holding one
     * reference.
     */
    private val store get() = SessionStore.getInstance()

    suspend fun fetchMission(participateId: Int) =
        missionAndShopDataSource.fetchByIdTypeOne(participateId).also { it.putFromResult(store.pending) }

    suspend fun fetchShop(shopCode: Int) =
        missionAndShopDataSource.fetchByIdTypeTwo(shopCode).also { it.putFromResult(store.pending) }

    fun clearMissionCache() = store.cache.clear()
    fun clearShopCache() = store.archive.clear()

    /**
     * With no index the whole lookup map is emptied. With an index, only that entry's content is
     * cleared and the entry stays in the map. An index with no entry does nothing.
     */
    fun clearEntry(invoiceIndex: Int? = null) {
        if (invoiceIndex == null) store.lookup.clear()
        else store.lookup[invoiceIndex]?.clear()
    }

    fun clearTimeline() = store.pending.clear()

    suspend fun fetchByName(name: String) =
        missionAndShopDataSource.fetchByTextA(name).also { it.putFromResult(store.pending) }

    suspend fun loadMissionDetail(missionId: String) = missionAndShopDataSource.fetchByTextB(missionId)

    suspend fun fetchFiltered(type: String? = null, isActive: Boolean? = null, categoryId: String? = null) =
        missionAndShopDataSource.uploadInvoice(type, isActive, categoryId)

    suspend fun fetchCategory(category: String) = missionAndShopDataSource.fetchInvoiceList(category)

    suspend fun loadMissionList(): ApiResult<*> {
        store.cache.toSuccessOrNull()?.let { return it }
        return missionAndShopDataSource.fetchLatestInvoice().also { it.putFromResult(store.cache) }
    }

    suspend fun fetchShopItems(itemId: String) = missionAndShopDataSource.fetchStatusByCode(itemId)

    suspend fun fetchByIndex(index: Int) = missionAndShopDataSource.fetchTopMission(index)

    suspend fun loadPrizeList(): ApiResult<*> {
        store.archive.toSuccessOrNull()?.let { return it }
        return missionAndShopDataSource.fetchTotals().also { it.putFromResult(store.archive) }
    }

    suspend fun loadRewardDetail(invoiceIndex: Int): ApiResult<*> {
        // Only a cached success returns early. A missing entry, or one that holds no success,
        // falls through to the network.
        store.lookup[invoiceIndex]?.let { cached -> cached.toSuccessOrNull()?.let { return it } }
        val result = missionAndShopDataSource.fetchListByIdTypeOne(invoiceIndex)
        // Failures are not stored, so the next call tries again. The entry is created on the first
        // success. For index 3, the first call fetches and stores the data, and a second call
        // returns it without a request.
        if (result is ApiResult.Success<*>) {
            if (store.lookup[invoiceIndex] == null)
                store.lookup[invoiceIndex] = CacheEntry()
            store.lookup[invoiceIndex]!!.set(result.data)
        }
        return result
    }

    fun getCachedRewards(invoiceIndex: Int): List<*> {
        // A missing entry or a null value gives an empty list. A stored value that is not a List
        // makes the cast throw.
        return store.lookup[invoiceIndex]?.get() as List<*>? ?: emptyList<Any>()
    }

    suspend fun fetchRecords(page: Int? = null) = missionAndShopDataSource.fetchMessageById(page)

    suspend fun fetchSummary() = missionAndShopDataSource.fetchConfig()

    suspend fun loadShopStatus(): ApiResult<*> {
        store.pending.toSuccessOrNull()?.let { return it }
        return missionAndShopDataSource.fetchUserProfile().also { it.putFromResult(store.pending) }
    }

    fun hasNewCoin(): Boolean {
        val prefs = AppPreferences
        // First check: treat everything up to now as already read
        if (prefs.lastReadCoinEarnedRecordTimestamp == 0) {
            prefs.lastReadCoinEarnedRecordTimestamp = (Calendar.getInstance().timeInMillis / 1000).toInt()
        }
        // With nothing cached this returns false, but the first-run timestamp above has already
        // been written. Example: a last-read value of 1000 and a latest value of 1005 give true.
        val latest = store.cache.get() as CoinHistory? ?: return false
        val last   = prefs.lastReadCoinEarnedRecordTimestamp
        val latest1= latest.getTimestamp()
        val result = latest1 > last
        with(CalraLinStore) { EventType.UiAction.addLog(CalraLin("Check new coin").apply {
            attributes["last_read_coin_timestamp"] = last
            attributes["new_coin_timestamp"]       = latest1
            attributes["has_new_coin"]             = result
        }) }
        return result
    }

    suspend fun fetchConfig(langCode: String) = missionAndShopDataSource.fetchByTextC(langCode)
    suspend fun fetchProfile(apiVersion: String) = missionAndShopDataSource.fetchMessage(apiVersion)
}
