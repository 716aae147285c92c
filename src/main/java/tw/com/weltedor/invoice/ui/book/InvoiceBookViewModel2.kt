/*
 * Drives the invoice book screen: it extends the shared invoice list model and turns user actions
 * into one-shot ViewAction and UiEvent emissions and into three dialog state flows. These actions
 * include choosing a filter, choosing a period and running a prize check. Prize checks run in
 * coroutines on viewModelScope. For each period, the stored invoice group and the cloud prize list
 * are fetched in parallel, merged into prize results, and written back so each invoice keeps its
 * highest known winning amount. Whether a period can be checked depends on the latest prize period
 * in the prize repository and on the terms a prize sync returns. Listeners registered in init keep
 * the current task and the summary fresh until unregisterSyncListener removes them.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.member.CloudPrize
import app.remoteconfig.InvoiceRemoteConfig
import app.button.ConfirmButtonType as ButtonStyle
import app.dialog.DialogUiState
import app.invoice.entity.Invoice
import filter.InvoiceFilter
import prize.EPrizeInfo as BookEntry
import prize.PrizeResult as InvoiceItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.notification.ItemListener
import app.notification.RefreshListener
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.model.InvoiceTask
import app.invoice.EInvoicePrizeNo as EInvoicePrizeNoParams
import app.invoice.InvoiceSummary
import app.member.RegularPrizeLotteries
import app.invoice.PrizeType
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.invoice.repository.PrizeRepository
import app.resources2.AppEvent
import app.resources.ResourceIds
import app.button.ConfirmButtonType as DialogTone
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.ApiViewModel.UiEvent
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.PrizeTier
import tw.com.weltedor.invoice.util.VersionProvider

/**
 * Every constructor dependency is forwarded to InvoiceListViewModel. prizeRepo,
 * invoiceSyncManager, invoiceUtil and invoiceRepository are also kept as properties so the prize
 * flows below can call them directly.
 */
class InvoiceBookViewModel2(
    internal val prizeRepo: PrizeRepository,
    private val invoiceSyncManager: InvoiceSyncManager,
    val invoiceUtil: InvoiceHelper,
    remoteConfigManager: InvoiceRemoteConfig,
    memberRepository: MemberRepository,
    val invoiceRepository: InvoiceRepository,
    inMemoryNewInvoiceManager: InvoiceCache,
    appInfoProvider: VersionProvider,
) : InvoiceListViewModel(
    prizeRepo = prizeRepo,
    invoiceSyncManager = invoiceSyncManager,
    remoteConfigManager = remoteConfigManager,
    memberRepository = memberRepository,
    inMemoryNewInvoiceManager = inMemoryNewInvoiceManager,
    invoiceRepository = invoiceRepository,
    invoiceUtil = invoiceUtil,
    appInfoProvider = appInfoProvider,
) {

    /**
     * Latest task delivered by the sync manager's item listener. It stays null until the first
     * non-null task arrives and is passed into every summary built by createSummary.
     */
    private var currentInvoice: InvoiceTask? = null

    /**
     * Dialog 顯示狀態
     */
    private val _prizeUiState = MutableStateFlow(DialogUiState())
    val prizeUiState: StateFlow<DialogUiState> = _prizeUiState.asStateFlow()

    /**
     * Dialog 顯示狀態
     */
    private val _pendingState = MutableStateFlow(DialogUiState())
    val pendingState: StateFlow<DialogUiState> = _pendingState.asStateFlow()

    /**
     * Third dialog state. It is internal, so code anywhere in the module can write it, unlike the
     * two private flows above.
     */
    internal val _ePrizeState = MutableStateFlow(DialogUiState())
    val ePrizeState = _ePrizeState.asStateFlow()

    /**
     * Starts as FILTER_ALL and changes only through setFilter; filter exposes it read-only.
     */
    private var selectedFilter = InvoiceFilter.FILTER_ALL

    /**
     * Cleared after the first call to showNotAvailableSnackBar, whether or not a snackbar was
     * actually emitted.
     */
    private var showNotice = true

    val filter get() = selectedFilter

    /**
     * Null tasks are ignored, so this listener never resets the current invoice to null.
     */
    private val invoiceListener = object : ItemListener {
        override fun onItem(task: InvoiceTask?) {
            task?.let { setCurrentInvoice(it) }
        }
    }

    /**
     * Any refresh from the sync manager rebuilds and republishes the summary.
     */
    private val syncListener = RefreshListener {
        publishSummary()
    }

    /**
     * Both listeners are attached on construction and stay attached until unregisterSyncListener
     * removes them.
     */
    init {
        invoiceSyncManager.addAdListener(invoiceListener)
        invoiceSyncManager.addLoadListener(syncListener)
    }

    /**
     * The field is updated before the event is emitted, so filter already returns the new value
     * when observers react.
     */
    fun setFilter(value: InvoiceFilter) {
        selectedFilter = value
        applyFilter(value)
    }

    /**
     * The term index is set first so that the summary published next reflects the new period.
     */
    fun setPeriodIndex(i: Int) {
        setCurrentTermIndex(i)
        publishSummary()
    }

    override fun unregisterSyncListener() {
        super.unregisterSyncListener()
        invoiceSyncManager.removeAdListener(invoiceListener)
        invoiceSyncManager.removeLoadListener(syncListener)
    }

    /**
     * The menu is shown only when at least one term exists; an empty list hides it.
     */
    override fun onTermsChanged(terms: List<Int>) {
        emitEvent(ViewAction.OnMenuShown(terms.isNotEmpty()))
    }

    override fun createSummary(): InvoiceSummary = InvoiceSummary.InvoiceSummaryData(currentInvoice, lastPrizeId)

    fun reloadInvoices() = publishSummary()

    /**
     * Sharing starts only when the repository reports the current term's invoice list as empty;
     * otherwise an error message is emitted and nothing is opened.
     */
    fun validatePeriod() {
        viewModelScope.launch {
            if (invoiceRepository.isInvoiceListEmpty(currentTermIndex)) {
                emitEvent(ViewAction.StartToSharingActivity(currentTermIndex.toString()))
            } else {
                emitEvent(UiEvent.ErrorEvent(message = "該期發票有發票尚未對獎呦！"))
            }
        }
    }

    /**
     * Refetches invoices by status for the current term behind a loading indicator. Only on
     * success does it show the sync-completed snackbar and post InvoiceListUpdated.
     */
    private fun showSyncErrorDialog() {
        viewModelScope.launch {
            sendApiWithLoading(
                apiAction = { invoiceRepository.fetchInvoicesByStatus(currentTermIndex) },
                successAction = {
                    emitEvent(ViewAction.ShowSnackBar(ResourceIds.syncCompleted))
                    EventBus.post(AppEvent.InvoiceListUpdated)
                }
            )
        }
    }

    private fun applyFilter(filter: InvoiceFilter) {
        emitEvent(ViewAction.OnInvoiceFiltered(filter))
        publishSummary()
    }

    /**
     * Loads the period's invoices first, then matches a one-period list against all prize types. A
     * match goes to updateEPrize. Because updateEPrize returns Unit, the run branch fires only
     * when the resolver returns null, and only then does sharing open.
     */
    private suspend fun loadAllPrizes(period: Int) {
        coroutineScope {
            loadInvoicesForPeriod(period)

            val periods = listOf(period)

            loadPrizesFromList(
                periods,
                PrizeType.ALL_PRIZE,
            )?.let { e ->
                updateEPrize(e)
            } ?: run {
                showInvoiceCount(period)
            }
        }
    }

    /**
     * Needs at least two periods from the prize summary; with 0 or 1 it emits an error. With [5,
     * 4, 3], for example, it checks e-prizes for [5, 4] and, if nothing matches, reloads invoices
     * for all three periods.
     */
    private suspend fun loadEPrizes() {
        emitEvent(UiEvent.LoadingEvent(true))

        val baseTerms = prizeRepo.fetchPrizeSummary()

        if (baseTerms.size < 2) {
            emitEvent(UiEvent.ErrorEvent("需前往中獎號碼頁面更新最新資料！"))
        } else {
            val terms = baseTerms.take(2)

            val e = loadPrizesFromList(terms, PrizeType.E_PRIZE)

            if (e != null) {
                updateEPrize(e)
            } else {
                fetchTerms(baseTerms)
            }
        }
    }

    /**
     * Regular prize check: refresh the period's invoices, then hide loading and open sharing for
     * that period.
     */
    private suspend fun loadPrizes(period: Int) {
        coroutineScope {
            loadInvoicesForPeriod(period)

            showInvoiceCount(period)
        }
    }

    /**
     * A period newer than the latest known prize period goes through a prize sync first, so that
     * checkPrizeLoad can tell whether its numbers are published. Other periods load directly.
     * Loading is switched off at the end in every branch, NONE included.
     */
    fun checkPrizeType(period: Int, checkType: PrizeType) {
        viewModelScope.launch {
            emitEvent(UiEvent.LoadingEvent(true))

            val isExceeded = checkInvoiceCountExceeds(period)

            if (isExceeded) {
                // Empty when the sync fails, which makes PRIZE and ALL_PRIZE show the
                // not-published dialog.
                val terms = fetchSelectedTerms()

                when (checkType) {
                    PrizeType.E_PRIZE,
                    PrizeType.PRIZE,
                    PrizeType.ALL_PRIZE,
                        -> checkPrizeLoad(terms, period, checkType)
                    PrizeType.NONE -> {

                    }
                }
            } else {
                loadPrizesByType(checkType)
            }

            emitEvent(UiEvent.LoadingEvent(false))
        }
    }

    private fun setCurrentInvoice(task: InvoiceTask) {
        currentInvoice = task
        publishSummary()
    }

    // True when the period is newer than the latest period known to the prize repository.
    private suspend fun checkInvoiceCountExceeds(period: Int): Boolean {
        // A missing id counts as 0, so any positive period is then treated as newer.
        val latestId = prizeRepo.fetchLastPrizeId() ?: 0

        return period > latestId
    }

    /**
     * Both fetches run in parallel. A failed cloud fetch yields null, which mergeInvoices treats
     * as no prizes.
     */
    private suspend fun loadInvoicesForPeriod(period: Int) =
        coroutineScope {
            val fetchJob =
                async { invoiceRepository.fetchInvoiceGroup(period) }
            val queryJob =
                async { fetchCloudPrizes(period) }

            val invoices = fetchJob.await()
            val invoiceNumbers = queryJob.await()

            val terms = mergeInvoices(period, invoices, invoiceNumbers)

            saveTermsToCache(terms)
        }

    /**
     * Terms are added only inside the success callback. The unchecked cast requires the sync
     * response to be a list of RegularPrizeLotteries.
     */
    private suspend fun fetchSelectedTerms(): List<Int> {
        val terms = mutableListOf<Int>()

        sendApiAsync(
            apiAction = { prizeRepo.syncPrizes() },
            successAction = { response -> terms.addAll((response as List<RegularPrizeLotteries>).map { it.term }) }
        )

        return terms
    }

    /**
     * Periods are loaded in list order, each one finishing before the next starts.
     */
    internal suspend fun fetchTerms(
        port: List<Int>,
    ) {
        coroutineScope {
            port.forEach { loadInvoicesForPeriod(it) }
        }
    }

    /**
     * E_PRIZE always proceeds. PRIZE and ALL_PRIZE proceed only when the period is among the
     * synced terms; for example, period 7 with terms [5, 6] shows the not-published dialog.
     */
    private suspend fun checkPrizeLoad(ports: List<Int>, period: Int, type: PrizeType) {
        if ((type == PrizeType.PRIZE || type == PrizeType.ALL_PRIZE) && period !in ports) {
            showNotPublishedState()
        } else {
            loadPrizesByType(type)
        }
    }

    /**
     * Regular and combined checks use currentTermIndex, not the period passed to checkPrizeType;
     * NONE does nothing.
     */
    private suspend fun loadPrizesByType(type: PrizeType) {
        when (type) {
            PrizeType.E_PRIZE -> loadEPrizes()
            PrizeType.PRIZE -> loadPrizes(currentTermIndex)
            PrizeType.ALL_PRIZE -> loadAllPrizes(currentTermIndex)
            else -> {

            }
        }
    }

    /**
     * Matching is delegated to PrizeMatchResolver within this coroutine scope; a null result means
     * no prize number was found.
     */
    private suspend fun loadPrizesFromList(
        periods: List<Int>,
        type: PrizeType,
    ): EInvoicePrizeNoParams? = coroutineScope {
        PrizeMatchResolver(periods, type, this@InvoiceBookViewModel2).run(this)
    }

    private suspend fun saveTermsToCache(terms: List<InvoiceItem>) =
        coroutineScope {
            terms.forEach { item ->
                updateInvoicePrize(item.invoiceNumber, item.prizeAmount, item.isEPrize)
            }
        }

    /**
     * Keeps the higher of the new and stored amounts, so a stored 1000 survives a later 0. Numbers
     * not found in the repository are skipped without error.
     */
    internal suspend fun updateInvoicePrize(number: String, prize: Int, isNotified: Boolean) {
        val invoice = invoiceRepository.findInvoiceByNumber(number)

        if (invoice != null) {
            val maxPrize = maxOf(prize, invoice.winningAmount)
            invoiceRepository.updateInvoiceRecord(maxPrize, number, isNotified)
        }
    }

    private suspend fun updateEPrize(e: EInvoicePrizeNoParams) {
        coroutineScope {
            PrizeMatchLoader(e, this@InvoiceBookViewModel2).run(this)
        }
    }

    /**
     * Runs saveMatchedPrizes in its own scope, so any children it starts finish before this
     * returns.
     */
    internal suspend fun updateTermsState(books: List<InvoiceItem>) =
        coroutineScope {
            saveMatchedPrizes(books)
        }

    /**
     * Closes the loading indicator before navigating to sharing for the given period.
     */
    internal fun showInvoiceCount(period: Int) {
        emitEvent(UiEvent.LoadingEvent(false))

        emitEvent(ViewAction.StartToSharingActivity(period.toString()))
    }

    /**
     * Returns null on any failure, after emitting the error and recording it with the crash
     * reporter.
     */
    internal suspend fun fetchCloudPrizes(period: Int): List<CloudPrize>? {
        var cloudPrizes: List<CloudPrize>? = null

        sendApiAsync(
            apiAction = {
                prizeRepo.fetchPrizeList(period)
            },
            errorAction = {
                it.emitError()
                CrashReporter.recordException2(it)
            },
            successAction = {
                cloudPrizes = it
            }
        )

        return cloudPrizes
    }

    /**
     * Once the period's prize date has passed, every invoice gets amount 0 and a false last flag.
     * Otherwise the amount comes from the first cloud prize with the same number, or 0 if none
     * matches, and the last flag is true only for invoType 1. For example, an invoice matched by a
     * cloud prize of 200 gets amount 200.
     */
    private fun mergeInvoices(
        period: Int,
        invoices: List<Invoice>,
        invoiceTerms: List<CloudPrize>?,
    ): List<InvoiceItem> {
        return if (invoiceUtil.isPrizeDatePassed(period)) {
            invoices.map { InvoiceItem(it.invoNo, 0, period, false, "", false) }
        } else {
            val invoicePairs = invoices.map { invoice ->
                invoice.invoNo to (invoice.invoType == 1)
            }

            invoicePairs.map { (no, carrier) -> InvoiceItem(no, invoiceTerms?.firstOrNull { it.invoiceNumber == no }?.prizeAmount ?: 0, period, false, "", carrier) }
        }
    }

    /**
     * Always returns four entries, one per listed e-prize tier and in that order. A tier with no
     * matching prize gets an empty number list, and amounts outside these four tiers are dropped.
     */
    internal fun buildPrizeGroups(
        period: Int,
        prizes: List<CloudPrize>,
    ): List<BookEntry> {
        return listOf(
            PrizeTier.E_PRIZE_500,
            PrizeTier.E_PRIZE_800,
            PrizeTier.E_PRIZE_2000,
            PrizeTier.E_PRIZE_100W,
        ).map { condition ->
            BookEntry(
                term = period,
                amount = condition.amount,
                numbers = prizes
                    .filter { it.prizeAmount == condition.amount }
                    .map { it.invoiceNumber }
            )
        }
    }

    /**
     * Opens the prize dialog with the not-published title and message and a neutral confirm
     * button.
     */
    private fun showNotPublishedState() {
        _prizeUiState.update { it.copy(openDialog = mutableStateOf(true), title = "中獎號碼尚未公布", message = "最新一期中獎號碼即將於25日下午開獎，請稍後再進行對獎。", confirmTextRes = ResourceIds.gotIt, confirmButtonType = DialogTone.Neutral) }
    }

    /**
     * Runs at most once per view model. The snackbar is skipped when hasNewInvoice is true, but
     * that one chance is still used up.
     */
    fun showNotAvailableSnackBar() {
        if (!showNotice) return

        if (!hasNewInvoice) emitEvent(ViewAction.ShowSnackBar(ResourceIds.pendingNotice))

        showNotice = false
    }

    /**
     * Confirming runs showSyncErrorDialog, which performs the status refetch for the current term.
     */
    fun showPrizeNotPublishedDialog() {
        _pendingState.update {
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = ResourceIds.syncDialogTitle,
                messageRes = ResourceIds.syncDialogMessage,
                confirmTextRes = ResourceIds.syncDialogConfirm,
                cancelTextRes = ResourceIds.cancel,
                onConfirm = { showSyncErrorDialog() },
                confirmButtonType = ButtonStyle.Danger,
            )
        }
    }

    /**
     * One-shot navigation and UI actions sent through emitEvent for the screen to consume.
     */
    sealed class ViewAction : ApiViewModel.ViewEvent() {
        data class OnInvoiceFiltered(val filter: InvoiceFilter) : ViewAction()

        data class OnMenuShown(val isShown: Boolean) : ViewAction()

        data class ShowSnackBar(val text: Int) : ViewAction()

        data class StartToSharingActivity(val term: String) : ViewAction()
    }
}
