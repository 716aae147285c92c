/*
 * Prefetches ad placements for the ROC month codes at offsets 0 and 1, but only when a member id
 * exists and the invoice banner is enabled in remote config. Each qualifying month code is loaded
 * in its own async task on the given scope. Each load fetches from the repository through
 * ResultDispatcher, stores the result in the placement cache under that term and returns it. Once
 * every load has finished, listeners are told to refresh only if some placement came back.
 */
package app.invoice3

import app.invoice.repository.MissionShopRepository
import app.network.result.ResultDispatcher
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceHelper

/**
 * Loads and manages ad placements.
 */
class AdPlacementLoader(
    private val missionAndShopRepository: MissionShopRepository,
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val adPlacementManager: AdPlacementCache,
    private val listenerManager: InvoiceListeners,
    private val invoiceUtil: InvoiceHelper
) {

    /**
     * Loads ad placements for a specific category/term.
     */
    private suspend fun loadAdPlacements(term: String, coroutineScope: CoroutineScope): MutableList<Any> {
        // Only the success callback below adds to this list; on an error the exception is reported
        // and nothing is added.
        val adPlacements = mutableListOf<Any>()
        
        ResultDispatcher.handle(
            coroutineScope,
            {
                missionAndShopRepository.fetchCategory(term)
            },
            { exception ->
                CrashReporter.recordException2(
                    ServerErrorException("getAdPlacements api error: term: $term, message: ${exception.message} ")
                )
            },
            { result ->
                adPlacements.addAll(result)
                // Stores the fetched result in the cache keyed by the month code term.
                adPlacementManager.updateCampaigns(term, result)
            }
        )
        
        return adPlacements
    }

    /**
     * Prefetches ad placements for ROC month codes if criteria are met.
     */
    suspend fun prefetchAdPlacements(coroutineScope: CoroutineScope) {
        val memberId = AppPreferences.hasMemberId()
        // Returns without any fetch or notification if either condition fails.
        if (!memberId || !remoteConfigManager.isInvoiceBannerShown()) return

        val rocMonthCodes = listOf(
            DateUtils.getRocYearMonthCode(0),
            DateUtils.getRocYearMonthCode(1)
        )

        // Month codes whose calculateDateDiff result is 0 are skipped.
        val tasks = rocMonthCodes
            .filter { invoiceUtil.calculateDateDiff(it) != 0 }
            .map { rocMonthCode ->
                coroutineScope.async {
                    loadAdPlacements(rocMonthCode.toString(), coroutineScope)
                }
            }

        // awaitAll rethrows if any of the tasks fails.
        val results = tasks.awaitAll()
        if (results.flatten().isNotEmpty()) {
            listenerManager.notifyRefresh()
        }
    }
}
