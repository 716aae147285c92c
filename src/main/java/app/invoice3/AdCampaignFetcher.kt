/*
 * Fetches ad campaigns from the repository through ResultDispatcher, filtered by an optional
 * active flag, and returns the list, sending any reported failure to the crash reporter as a
 * server error.
 */
package app.invoice3

import app.invoice.repository.MissionShopRepository
import app.member.AdCampaign
import app.network.result.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.util.CrashReporter

class AdCampaignFetcher(private val missionAndShopRepository: MissionShopRepository) {

    suspend fun fetchAdCampaign(isActive: Boolean?, scope: CoroutineScope): List<AdCampaign>? {
        var result: List<AdCampaign>? = null
        ResultDispatcher.handle(
            scope,
            { missionAndShopRepository.fetchFiltered(isActive = isActive) },
            { e -> reportFetchError(e) },
            { campaign -> result = campaign })
        // Stays null unless the success callback assigned it before handle returned.
        return result
    }

    private fun reportFetchError(exception: Exception) {
        CrashReporter.recordException2(ServerErrorException("getAdCampaign api error ${exception.message} "))
    }
}
