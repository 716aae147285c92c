/*
 * Drives an invoice-book screen: it loads the invoice terms, tracks which term is selected, and
 * keeps the title, navigation arrows and notice banner in one StateFlow of FixedTopUiState. Sync
 * progress from InvoiceSyncManager reaches the class through a listener that is registered at
 * construction, and each callback becomes a loading, error or agreement event. Member and policy
 * status is handed to MemberStatusViewModel and ZenvaFenViewModel. After the terms load, the last
 * prize id is fetched, and only then is the subclass's createSummary result published.
 * unregisterSyncListener must be called to detach the listener.
 */
package tw.com.weltedor.invoice.ui.book

import agreement.AgreementViewModel
import app.ui.policy.Alert
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resources2.AppEvent
import app.invoice.FixedTopUiState
import app.invoice.InvoicePrizeHint
import app.invoice.InvoiceSummary
import invoicebook.InvoiceBookAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.notification.StatusListener
import app.member.Member
import app.model3.YearMonth2 as InvoicePeriod
import app.brimefen.PolicySheetAction
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.invoice.repository.PrizeRepository
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.invoice2.ListTransformer
import app.resources.StringIds
import app.zenvafen.MemberStatusViewModel
import app.zenvafen.ZenvaFenViewModel
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.VersionProvider

/**
 * Subclasses supply createSummary. When invoiceUiModelHelper is null, loadInvoices does nothing.
 */
abstract class InvoiceListViewModel(
    private val prizeRepo: PrizeRepository,
    private val invoiceSyncManager: InvoiceSyncManager,
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val memberRepository: MemberRepository,
    private val inMemoryNewInvoiceManager: InvoiceCache,
    private val invoiceRepository: InvoiceRepository,
    private val invoiceUtil: InvoiceHelper,
    private val appInfoProvider: VersionProvider,
    private val invoiceUiModelHelper: ListTransformer? = null,
) : ApiViewModel() {
    var hasNewInvoice: Boolean = false
    var lastPrizeId: Int = 0
        private set
    protected var firstItemId: Int? = null
        private set
    /**
     * Although it is named an index, updateNavigation finds this value in terms with indexOf and
     * termLabel turns it into a period, so it holds a term value. -1 means nothing is selected
     * yet.
     */
    var currentTermIndex: Int = -1
        private set
    private val policyExpiredKey: String = "MEMBER_POLICY_STATEMENT_EXPIRED"
    private val syncListener = object : StatusListener {
        override fun onReset() {
            emitEvent(UiEvent.LoadingEvent(true))
        }

        // The fields are written before the loading-off event is emitted, so anything reacting to
        // that event reads the new sync states.
        override fun onLoadResult(invoiceLoadResult: InvoiceSyncManager.InvoiceLoadResult) {
            hasNewInvoice = invoiceLoadResult.hasNewInvoice
            syncStates = invoiceLoadResult.syncInvoiceStates
            emitEvent(UiEvent.LoadingEvent(false))
        }

        // A status carrying policyExpiredKey opens the forced agreement dialog instead of an
        // error. Loading is switched off in both branches.
        override fun onStatus(message: String, key: String?) {
            if (key == policyExpiredKey) {
                emitEvent(UiEvent.ShowForceAgreementDialog(true))
            } else {
                emitEvent(UiEvent.ErrorEvent(message))
            }
            emitEvent(UiEvent.LoadingEvent(false))
        }
    }

    private val memberStatusViewModel = MemberStatusViewModel(memberRepository)
    private val zenvaFenViewModel = ZenvaFenViewModel(remoteConfigManager)

    var prizeStatus: InvoicePrizeHint = InvoicePrizeHint()

    private val mutableUiState = MutableStateFlow(FixedTopUiState())
    val uiState: StateFlow<FixedTopUiState> = mutableUiState.asStateFlow()
    /**
     * Created on first access only.
     */
    val agreementViewModel: AgreementViewModel by lazy { AgreementViewModel() }
    private var terms: List<Int> = emptyList()

    private val mutableSummary = MutableLiveData<InvoiceSummary>()
    val summary: LiveData<InvoiceSummary> = mutableSummary
    /**
     * Keyed by Int and replaced as a whole map on each load result, never merged.
     */
    var syncStates: Map<Int, InvoiceSyncManager.SyncInvoiceState> = mutableMapOf()
    private var extraStates: Map<String, Any?> = emptyMap()

    /**
     * The listener stays attached from construction until unregisterSyncListener is called.
     */
    init {
        invoiceSyncManager.addSyncListener(syncListener)
    }

    open suspend fun loadMemberStatus(scope: CoroutineScope) {
        memberStatusViewModel.loadMember(scope)
    }

    abstract fun createSummary(): InvoiceSummary

    fun hasMemberId(): Boolean {
        return AppPreferences.hasMemberId()
    }

    /**
     * Page actions only emit events so the UI pager can move. The sheet actions write
     * visibleState, which by default belongs to the ZenvaFen delegate. Policy actions are tagged
     * with the MY_INVOICE source page.
     */
    fun dispatchAction(action: InvoiceBookAction) {
        when (action) {
            is InvoiceBookAction.PreviousPage -> emitEvent(InvoiceListEvent.SelectPrevious)
            is InvoiceBookAction.NextPage -> emitEvent(InvoiceListEvent.SelectNext)
            InvoiceBookAction.ShowTermsSheet ->  visibleState.value = true
            InvoiceBookAction.HideTermsSheet ->  visibleState.value = false
            is InvoiceBookAction.AppEventAction -> handleAppEvent(action.appEvent)
            is InvoiceBookAction.PolicyAction -> onPolicyAction(
                action.policyAction,
                ZenvaFenViewModel.SourcePage.MY_INVOICE
            )
        }
    }

    /**
     * Only AgreePolicyStatement matters here: after agreeing, the notice banner is worked out
     * again so the policy reminder can go away. Every other event is ignored.
     */
    private fun handleAppEvent(event: AppEvent) {
        when (event) {
            is AppEvent.AgreePolicyStatement -> {
                refreshNoticeState()
            }
            else -> Unit
        }
    }

    private fun termLabel(index: Int): String {
        // A negative value gives the fallback text. Otherwise the label shows the two months
        // ending at the period's month, so a period of year 113, month 4 reads "113 年 3-4 月".
        return index.takeIf { it >= 0 }?.let {
            val period = InvoicePeriod(it)
            "${period.year} 年 ${period.month - 1}-${period.month} 月"
        } ?: "目前無發票資料"
    }

    private suspend fun loadTerms() {
        // The first fetched item's id is kept before the term list is built. The list holds one
        // entry per invoTerm, passed through InvoiceHelper.buildTermList.
        val items = invoiceRepository.fetchLatestInvoices()
        firstItemId = items.firstOrNull()?.itemId
        val updatedTerms = InvoiceHelper.buildTermList(items.map { it.invoTerm }).reversed() // the pager runs oldest to current

        terms = updatedTerms.toList()
        // On the first load currentTermIndex is still -1. The title then becomes the fallback
        // text, and the arrows are left unchanged because indexOf finds nothing.
        updateTermSelection(currentTermIndex)
        emitEvent(InvoiceListEvent.UpdateInvoiceTerms(terms, currentTermIndex))
        onTermsChanged(terms)
        // Fetching the prize id comes last, so the summary it publishes is built after terms and
        // selection are already set.
        loadLastPrizeId()
    }

    open fun onTermsChanged(terms: List<Int>) {
    }

    /**
     * The UI state is updated before the field is stored; both happen synchronously, in the same
     * call.
     */
    fun setCurrentTermIndex(index: Int) {
        updateTermSelection(index)
        currentTermIndex = index
    }

    private fun isSoftUpdateAvailable(): Boolean {
        val currentVersion = appInfoProvider.getVersionName()
        val androidUpdateInfo = remoteConfigManager.getUpdateAnnouncement()?.android
        // Returns false when there is no announcement or no Android entry.
        return androidUpdateInfo?.isSoftUpdate(currentVersion) ?: false
    }

    private fun updateNavigation(index: Int) {
        val totalTerms = terms.size
        // Position of the term value in the pager list. With 3 terms, position 0 disables previous
        // and enables next, and position 2 disables next. If the value is absent, the state stays
        // untouched.
        val termIndex = terms.indexOf(index)
        if (termIndex >= 0) {
            mutableUiState.update { currentState  ->
                currentState.copy(
                    nextIconEnable = termIndex < totalTerms - 1,
                    previousIconEnable = termIndex != 0
                )
            }
        }
    }

    private fun updateTermTitle(index: Int) {
        mutableUiState.update { currentState   ->
            currentState.copy(termTitle =  termLabel(index))
        }
    }

    open fun onPolicyStatusUpdated(status: Member.BudgetStatus, policyDays: Int) {
        zenvaFenViewModel.updateStatus(status, policyDays)
    }

    private fun updateTermSelection(index: Int){
        updateTermTitle(index)
        updateNavigation(index)
    }

    open fun refreshZenvaFen() {
        zenvaFenViewModel.refreshVisibility()
    }

    open fun onPolicyAction(action: PolicySheetAction, fromPage: ZenvaFenViewModel.SourcePage) {
        zenvaFenViewModel.onAction(action, fromPage)
    }

    open fun showMemberError(){
        memberStatusViewModel.showError()
    }

    /**
     * The period is passed on as its decimal string.
     */
    fun notifyPeriodChanged(period: Int) = invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.CreateInvoicePage(period.toString()))

    fun triggerSyncTask() {
        invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.SyncTask)
    }

    fun initializeTerms() {
        viewModelScope.launch {
            loadTerms()
        }
    }
    fun resetMemberStatus() {
        viewModelScope.launch {
            // The session is cleared first, so the reload that follows starts from no cached
            // member.
            memberRepository.clearSession()
            loadMemberStatus(viewModelScope)
        }
    }

    protected fun loadLastPrizeId() {
        viewModelScope.launch {
            // When the repository has no id, the current term value is used instead. Publishing
            // happens in the same coroutine, so the summary always sees the new id.
            lastPrizeId = prizeRepo.fetchLastPrizeId() ?: currentTermIndex
            publishSummary()
        }
    }

    fun reloadLastPrizeId(){
        loadLastPrizeId()
    }

    fun loadMember() {
        viewModelScope.launch {
            // The notice banner is always refreshed on success. The member result is cast to
            // Member and applied only when the compliance function is enabled.
            sendApiWithLoading(apiAction = { memberRepository.syncInvoices()}) { member ->
                refreshNoticeState()
                if (remoteConfigManager.isComplianceFunctionEnabled()) {
                    updateMemberStatus(member as Member)
                }

            }
        }
    }

    protected fun publishSummary() {
        // LiveData.value must be set on the main thread; the callers here run in viewModelScope,
        // which uses the main dispatcher.
        mutableSummary.value = createSummary()
    }

    fun updateMemberStatus(member: Member) {
        onPolicyStatusUpdated(
            member.policyStatementStatus,
            member.policyStatementExpiryDays
        )
        refreshZenvaFen()
    }

    fun removeInvoice(invoiceNo: String) {
        inMemoryNewInvoiceManager.removeInvoice(invoiceNo)
    }

    fun isCurrentPrizeTerm(index: Int): Boolean {
        // True only when the date difference for the term is zero and no e-prize update is
        // flagged.
        return invoiceUtil.calculateDateDiff(index) == 0 && !prizeStatus.isEPrizeUpdate
    }

    fun refreshNoticeState() {
        mutableUiState.update {
            val preferences = AppPreferences
            val hasMember = preferences.hasMemberId()
            // The first matching branch wins: invalid carrier password, then policy reminder, then
            // soft update; otherwise the notice is hidden. A null carrier does not count as
            // invalid, because null == false is false.
            when {
                hasMember && preferences.carrier?.isValid() == false -> it.copy(
                    showNotice = true,
                    noticeType = Alert.UpdatePassword()
                )

                hasMember && remoteConfigManager.isComplianceFunctionEnabled() && preferences.isShowPolicyNoticeBanner -> it.copy(
                    showNotice = true,
                    noticeType = Alert.Policy(
                        policyViewEvent = "myinvoice_agreementRemind_view_",
                        policyClickEvent = "myinvoice_agreementRemind_click_"
                    )
                )

                isSoftUpdateAvailable() -> it.copy(
                    showNotice = true,
                    noticeType = Alert.UpdateApp(
                        updateAppViewEvent = "myinvoice_softUpdate_view_",
                        updateAppClickEvent = "myinvoice_softUpdate_click_"
                    )
                )

                else -> it.copy(showNotice = false, noticeType = null)
            }
        }
    }

    /**
     * These getters read the delegates on every access, so subclasses that override them replace
     * where the state lives.
     */
    open val visibleState: MutableState<Boolean>
        get() = zenvaFenViewModel.visibleState

    open val contentState
        get() = zenvaFenViewModel.contentState

    open fun unregisterSyncListener() {
        invoiceSyncManager.removeSyncListener(syncListener)
    }

    open val errorVisible: MutableState<Boolean>
        get() = memberStatusViewModel.errorVisible

    /**
     * Navigation events for the pager; UpdateInvoiceTerms carries the oldest-first term list with
     * the selected term value.
     */
    sealed class InvoiceListEvent : ApiViewModel.ViewEvent() {
        data class UpdateInvoiceTerms(val terms: List<Int>, val currentTerm: Int) :
            InvoiceListEvent()

        data object SelectPrevious : InvoiceListEvent()
        data object SelectNext : InvoiceListEvent()
    }

    /**
     * One-off events for the invoice list: rows ready to show, and a snack bar given as a string
     * resource id.
     */
    sealed class InvoiceListUiData : ViewEvent() {

        data class SetUpInvoiceListUiData(
            val invoices: List<Any>,
        ) : InvoiceListUiData()

        data class ShowSnackBar(
            val textRes: Int,
        ) : InvoiceListUiData()
    }

    fun loadInvoices(
        pageIndex: Int,
        pageSize: Int,
    ) {
        // Without a transformer, the method returns before any coroutine is started.
        val helper = invoiceUiModelHelper ?: return
        viewModelScope.launch {
            val invoices = invoiceRepository.fetchInvoicePage(
                pageIndex,
                pageSize,
            )

            val invoiceUiModels = helper.transform(invoices)
            // Null entries from the transformer are dropped before the rows are emitted.
            emitEvent(InvoiceListUiData.SetUpInvoiceListUiData(invoiceUiModels.filterNotNull()))
        }
    }

    // Shows the snack bar once, when a refresh of the expected request has finished
    fun handleSyncResult(
        syncState: InvoiceSyncManager.SyncInvoiceState?,
        result: Int?,
        expected: Int,
    ) {
        // A null state, or a null or different result, does nothing. isRefresh is cleared before
        // the snack bar is emitted, so calling again with the same state shows nothing more.
        syncState
            ?.takeIf {
                result == expected && it.isRefresh && it.canSyncFromMOF
            }
            ?.also { it.isRefresh = false }
            ?.also {
                emitEvent(
                    InvoiceListUiData.ShowSnackBar(
                        textRes = StringIds.syncFinishedMessage,
                    ),
                )
            }
    }
}
