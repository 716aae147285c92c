/*
 * Turns app events into invoice syncs. handleAction maps each SyncAction to a list of term codes.
 * It then launches coroutines that upload pending data, fetch and import invoices, update the
 * shared new-invoice cache, and notify listeners and the event bus. Depending on the action, ad
 * matching and ad placement prefetch run alongside the sync or after it. Each sync launch gets its
 * own SupervisorJob scope with a SyncExceptionHandler, so failures reach status listeners.
 */
package app.invoice3

import kotlinx.coroutines.SupervisorJob
import app.member.InvoicesResponse
import app.notification.InvoiceListener
import app.notification.ItemListener
import app.notification.RefreshListener
import app.notification.StatusListener
import app.preferences.AppPreferences
import app.resources2.AppEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceHelper

class InvoiceSyncManager(
    private val invoiceUploader: InvoiceSyncService,
    private val invoiceLoader: InvoiceFetcher,
    private val invoiceDBSyncer: InvoiceImporter,
    private val inMemoryNewInvoiceManager: InvoiceCache,
    private val listenerManager: InvoiceListeners,
    private val adCampaignManager: AdMatchController,
    private val inAppNotificationManager: InvoiceListener,
    private val adPlacementProcessor: AdPlacementLoader
) {
    /**
     * AppLaunch and PushNotification use only the current month code. Login and FetchSevenTerms
     * expand that code with InvoiceHelper.buildTermList. The two data classes carry a single term
     * chosen by the caller.
     */
    sealed class SyncAction {
        data object AppLaunch : SyncAction()
        data object FetchSevenTerms : SyncAction()
        data object PushNotification : SyncAction()
        data object Login : SyncAction()
        data object SyncTask : SyncAction()
        data class CreateInvoicePage(val term: String) : SyncAction()
        data class RefreshInvoiceList(val term: String) : SyncAction()
    }
    data class InvoiceLoadResult(val hasNewInvoice: Boolean, val syncInvoiceStates: Map<Int, SyncInvoiceState>)
    data class SyncInvoiceState(var isRefresh: Boolean, val canSyncFromMOF: Boolean)

    /**
     * Passed to fetchAllInvoices as its error callback; an exception with a null message is
     * dropped without notifying anyone.
     */
    private fun handleSyncError(exception: Exception) {
        exception.message?.let {
            listenerManager.notifyStatus(it)
        }
    }

    /**
     * Responses with a null cursor are skipped. Keys follow response order because of the
     * LinkedHashMap. If two responses share a cursor, the later one's state overwrites the earlier
     * one.
     */
    private fun buildSyncStates(invoices: List<InvoicesResponse>, isRefresh: Boolean): Map<Int, SyncInvoiceState> =
        invoices.mapNotNull {
            val page = it.getCursor() ?: return@mapNotNull null
            page.toInt() to SyncInvoiceState(isRefresh, it.isRefreshable)
        }.toMap(LinkedHashMap())

    /**
     * The steps run in a fixed order: reset listeners, upload, fetch, import, update the cache,
     * then notify. Listeners therefore see a load result only after the import has finished.
     */
    private suspend fun syncInvoices(terms: List<String>, isRefresh: Boolean, scope: CoroutineScope) {
        listenerManager.notifyReset()
        invoiceUploader.syncInvoices(scope)
        val invoices = invoiceLoader.fetchAllInvoices(terms, scope, isRefresh, ::handleSyncError).filterNotNull()
        val newInvoices = invoiceDBSyncer.importInvoices(isRefresh, invoices, scope)
        // Locks the cache so that syncs launched by separate actions cannot interleave a clear
        // with another run's add. On a refresh the cache ends up holding only this run's new
        // invoices.
        synchronized(inMemoryNewInvoiceManager) {
            if (isRefresh)
                inMemoryNewInvoiceManager.clear()
            inMemoryNewInvoiceManager.addInvoices(newInvoices)
        }
        inAppNotificationManager.onInvoicesReceived(newInvoices)
        // hasNewInvoice is true when the import returned at least one invoice.
        listenerManager.notifyLoadResult(InvoiceLoadResult(newInvoices.isNotEmpty(), buildSyncStates(invoices, isRefresh)))
        EventBus.post(AppEvent.InvoiceListUpdated)
    }

    // Syncs only when the current value has moved past the stored one
    private suspend fun checkAndSync(terms: List<String>, scope: CoroutineScope) {
        // Both values are cut to Int before comparing. For example, a stored 1000 and a current
        // 1001 trigger a non-refresh sync, while equal values skip it.
        val timestamp = AppPreferences.loadInvoiceListTimestamp.toInt()
        if (DateUtils.nowEpochSeconds().toInt() > timestamp)
            syncInvoices(terms, false, scope)
    }

    /**
     * Despite its name, the parameter is a CoroutineContext; by default each call gets a fresh
     * SupervisorJob.
     */
    private fun launchSync(terms: List<String>, scope: CoroutineContext = SupervisorJob()) {
        CoroutineScope(scope + createExceptionHandler()).launch {
            checkAndSync(terms, this)
        }
    }

    private fun processAdPlacements() {
        // Unlike the sync launches, this scope carries no SyncExceptionHandler.
        CoroutineScope(SupervisorJob()).launch {
            adPlacementProcessor.prefetchAdPlacements(this)
        }
    }

    /**
     * Matching starts at once and does not wait for the sync, which runs in its own coroutine.
     */
    private fun refreshInvoicesAndAds(terms: List<String>, isRefresh: Boolean = false) {
        syncInBackground(terms, isRefresh)
        adCampaignManager.startMatching()
    }

    /**
     * Same as refreshInvoicesAndAds, except the sync first passes the timestamp check in
     * checkAndSync.
     */
    private fun loadInvoiceList(terms: List<String>) {
        launchSync(terms)
        adCampaignManager.startMatching()
    }

    /**
     * Matching runs in the same coroutine only after syncInvoices returns, so it is skipped if the
     * sync throws. Failures go to SyncExceptionHandler.
     */
    private fun syncAndRefreshAds(terms: List<String>, isRefresh: Boolean = false) {
        CoroutineScope(SupervisorJob() + createExceptionHandler()).launch {
            syncInvoices(terms, isRefresh, this)
            adCampaignManager.matchInvoices(this)
        }
    }

    fun handleAction(source: SyncAction) {
        when (source) {
            is SyncAction.AppLaunch -> {
                // This is the only action that goes through the timestamp gate.
                loadInvoiceList(listOf(DateUtils.getRocYearMonthCode(0).toString()))
                processAdPlacements()
            }
            SyncAction.Login -> {
                val months = InvoiceHelper.buildTermList(listOf(DateUtils.getRocYearMonthCode(0)))
                // Each term passes through toInt before becoming a String again, so it matches the
                // format of the single-term actions.
                syncAndRefreshAds(months.map { it.toInt().toString() })
                processAdPlacements()
            }
            is SyncAction.RefreshInvoiceList -> {
                refreshInvoicesAndAds(listOf(source.term), isRefresh = true)
                processAdPlacements()
            }
            is SyncAction.CreateInvoicePage -> syncInBackground(listOf(source.term))
            is SyncAction.FetchSevenTerms -> {
                val months = InvoiceHelper.buildTermList(listOf(DateUtils.getRocYearMonthCode(0)))
                syncInBackground(months.map { it.toInt().toString() })
            }
            is SyncAction.PushNotification -> {
                refreshInvoicesAndAds(listOf(DateUtils.getRocYearMonthCode(0).toString()))
                processAdPlacements()
            }
            // Only starts matching; no invoices are fetched.
            SyncAction.SyncTask -> adCampaignManager.startMatching()
        }
    }

    /**
     * Fire-and-forget sync with no timestamp check; the caller gets no handle to wait on or
     * cancel.
     */
    private fun syncInBackground(terms: List<String>, isRefresh: Boolean = false) {
        CoroutineScope(SupervisorJob() + createExceptionHandler()).launch {
            syncInvoices(terms, isRefresh, this)
        }
    }

    /**
     * All listener methods delegate directly to the shared listener manager.
     */
    fun addLoadListener(listener: RefreshListener) =
        listenerManager.addRefreshListener(listener)

    fun addSyncListener(listener: StatusListener) =
        listenerManager.addStatusListener(listener)

    fun addAdListener(listener: ItemListener) =
        listenerManager.addItemListener(listener)

    fun removeLoadListener(listener: RefreshListener) =
        listenerManager.removeRefreshListener(listener)

    fun removeSyncListener(listener: StatusListener) =
        listenerManager.removeStatusListener(listener)

    fun removeAdListener(listener: ItemListener) =
        listenerManager.removeItemListener(listener)

    // Reports failed sync coroutines to the status listeners
    private class SyncExceptionHandler(key: CoroutineExceptionHandler.Key, val owner: InvoiceSyncManager) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        // Reports like handleSyncError: a throwable without a message is ignored.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                owner.listenerManager.notifyStatus(it)
            }
        }
    }

    /**
     * Builds a new handler for each launch, bound to this manager's listeners.
     */
    private fun createExceptionHandler() =
        SyncExceptionHandler(CoroutineExceptionHandler.Key, this)
}
