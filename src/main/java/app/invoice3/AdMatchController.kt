/*
 * Runs one matching pass for a member: active campaigns are fetched and matching invoices synced
 * concurrently, both are awaited, then the first campaign is mapped to a task item and passed, or
 * null, to the listeners. startMatching runs the pass in a new scope whose handler turns uncaught
 * errors into status messages.
 */
package app.invoice3

import app.member.AdCampaignMapper
import app.preferences.AppPreferences
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AdMatchController(private val adCampaignFetcher: AdCampaignFetcher, private val matchingInvoiceUpdater: MatchingInvoiceLoader,
                        private val listenerManager: InvoiceListeners,
) {

    fun startMatching() {
        CoroutineScope(createExceptionHandler()).launch { matchInvoices(this) }
    }

    suspend fun matchInvoices(scope: CoroutineScope) {
        // Without a member id nothing is fetched and the listeners are not notified.
        if (!AppPreferences.hasMemberId()) return

        val campaignFetchJob = scope.async { adCampaignFetcher.fetchAdCampaign(isActive = true, scope = scope) }
        val syncMatchJob = scope.async { matchingInvoiceUpdater.syncMatchingInvoices(scope) }

        val campaigns = campaignFetchJob.await()
        // Awaited so that listeners hear of the task item only after the invoice sync finishes,
        // even though its result is unused.
        syncMatchJob.await()

        val firstCampaign = campaigns?.firstOrNull()
        val taskItem = firstCampaign?.let(AdCampaignMapper::toTaskItem)

        listenerManager.notifyItem(taskItem)
    }

    private fun createExceptionHandler(): CoroutineExceptionHandler {
        return ErrorHandler()
    }

    private inner class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(coroutineContext: CoroutineContext, throwable: Throwable) {
            // Throwables without a message produce no status notification.
            throwable.message?.let { message -> listenerManager.notifyStatus(message) }
        }
    }
}
