/*
 * Loads a term's invoices, works out whether that term's prizes are published, and turns both into
 * list cards and one-shot events for the invoice screen. loadInvoices stores the transformed list
 * in the shared displayItems and then calls refreshPrizeState, which may fetch prize details. The
 * prize result is kept in prizeStatus and copied into the base uiState. refreshInvoiceList later
 * combines prizeStatus with headerData (set by onSummaryUpdated) to show at most one prize card
 * and an optional mission banner. onAction emits effects, logs analytics and tracking entries, or
 * hands the action to the base class, and collectTask reports its progress with paired
 * OnTaskCollecting events.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.button.ConfirmButtonType
import app.dialog.DialogUiState
import app.invoice.HintDialogData
import app.invoice.InvoiceFeature
import app.invoice.InvoiceListTask
import app.invoice.InvoicePrizeHint
import app.invoice.InvoiceSummary
import app.invoice.PrizeType
import app.invoice.ScanMode
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice.ui2.InvoiceUiAction
import app.invoice.entity.LoggingEntity
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.invoice.repository.MissionShopRepository
import app.invoice.repository.PrizeRepository
import filter.InvoiceFilter as FilterState
import app.invoice2.InvoiceUiModel
import app.invoice2.ListTransformer
import app.invoice2.toScanFilter
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.member.InvoiceResponse
import app.member.PrizePublishState
import app.model.InvoiceTask
import app.model2.AudienceFilter
import app.model.TaskCategory
import app.model.TaskType
import app.model.Action
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.resources2.AppEvent
import app.resources2.AppTrackingLog
import app.resources2.DrawableIds
import app.resources.StringIds
import app.reward.home.HomeDestination
import app.reward.home.InvoiceScreen
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.event.EventFlag
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.AppContextHolder
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.InvoiceLogger
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

class MyInvoiceViewModel(
    private val missionAndShopRepository: MissionShopRepository,
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val invoiceUtil: InvoiceHelper,
    private val invoiceSyncManager: InvoiceSyncManager,
    private val invoiceRepository: InvoiceRepository,
    private val invoiceUiModelHelper: ListTransformer,
    private val prizeRepository: PrizeRepository,
    inMemoryNewInvoiceManager: InvoiceCache,
    memberRepository: MemberRepository
) : InvoiceBookViewModel(remoteConfigManager, invoiceSyncManager, inMemoryNewInvoiceManager, memberRepository) {

    private val _liveEvent = MutableLiveData<Any>()
    private val liveEvent: LiveData<Any> = _liveEvent
    /**
     * Dialog state for the prize-time announcement. Only showPrizeAnnouncement writes it, opening
     * a neutral dialog with a cancel label.
     */
    private val _uiState3 = MutableStateFlow(DialogUiState())
    val uiState3: StateFlow<DialogUiState> = _uiState3.asStateFlow()
    /**
     * Last known prize publication state. It starts with InvoicePrizeHint defaults and changes
     * only through refreshPrizeState's same-day shortcut or onPrizeStatusChanged.
     * refreshInvoiceList reads it, so a term that neither takes the shortcut nor fetches keeps the
     * previous value.
     */
    private var prizeStatus = InvoicePrizeHint()
    /**
     * Passed to sendApiWithJob as the job for every prize-detail request this view model makes.
     */
    private val prizeMutex = EventFlag()
    /**
     * Runs in viewModelScope. The fetched list is converted by ListTransformer, stored in
     * displayItems, published as SetUpInvoiceListUiData, and only then checked by
     * refreshPrizeState. The order matters because refreshPrizeState reads displayItems to decide
     * whether to fetch.
     */
    fun loadInvoices(term: Int, filter: FilterState) {
        viewModelScope.launch {
            val card = invoiceRepository.fetchInvoiceItems(
                month = term,
                category = filter.toScanFilter()
            )
            displayItems = invoiceUiModelHelper.transform(card as List<*>) as List<InvoiceUiModel>
            emitEvent(MyInvoiceEvent.SetUpInvoiceListUiData(invoices = displayItems))
            refreshPrizeState(term)
        }
    }

    /**
     * Prize publication is queried only for a term whose date difference is 0 and whose list is
     * non-empty, and the hint visibility flag follows that same condition. If both prizes were
     * confirmed earlier the same day, the stored timestamp sets a fully published state without
     * any request.
     */
    private fun refreshPrizeState(term: Int) {
        val termState = getTermState(term)
        val shouldCheckPrizes = termState == 0 && displayItems.isNotEmpty()
        setLoading(shouldCheckPrizes)
        // onPrizeStatusChanged writes this timestamp once both prize kinds are published, so later
        // loads on the same day skip the request.
        val prizeTimestamp = AppPreferences.prizeSettingsCompletedTimestamp
        val uiIsToday = DateUtils.isSameDay(prizeTimestamp, System.currentTimeMillis())
        // This shortcut does not look at the term, so on that day any loaded term is marked fully
        // published.
        if (uiIsToday) {
            setPrizeFlags(normalPrizeUpdated = true, ePrizeUpdated = true)
            prizeStatus = InvoicePrizeHint(true, true)
            emitEvent(MyInvoiceEvent.UpdatePrizeStatus(prizeStatus))
        }
        // Example: difference 0, 12 invoices and yesterday's timestamp fetch prize details. The
        // same term with an empty list fetches nothing and leaves prizeStatus unchanged.
        if (shouldCheckPrizes && !uiIsToday) {
            sendApiWithJob(
                job = prizeMutex,
                loading = null,
                apiAction = { prizeRepository.fetchPrizeDetail(term) },
                successAction = { onPrizeStatusChanged(it as PrizePublishState) }
            )
        }
    }

    /**
     * Copies both published flags into uiState and prizeStatus, then emits them. It records the
     * current time only when both flags are true. A partial result, such as regular prizes only,
     * leaves the timestamp alone, so the next load asks again.
     */
    private fun onPrizeStatusChanged(value: PrizePublishState) {
        setPrizeFlags(normalPrizeUpdated = value.isRegularPrizePublished, ePrizeUpdated = value.isCloudPrizePublished)
        prizeStatus = InvoicePrizeHint(value.isRegularPrizePublished, value.isCloudPrizePublished)
        emitEvent(MyInvoiceEvent.UpdatePrizeStatus(prizeStatus))
        if (value.isRegularPrizePublished && value.isCloudPrizePublished) {
            AppPreferences.prizeSettingsCompletedTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * Ignores any summary that is not InvoiceSummaryData. Otherwise it stores the banner task and
     * the last term that has invoices, which buildInvoiceItems compares with the selected term.
     */
    fun onSummaryUpdated(summaryData: InvoiceSummary) {
        if (summaryData !is InvoiceSummary.InvoiceSummaryData) {
            return
        }
        headerData = summaryData.invoiceTask
        highlightedPeriod = summaryData.lastHasInvoiceTerm
    }

    /**
     * Returns an empty list or a single card. For terms after highlightedPeriod: today with the
     * regular prize unpublished gives no card; before the prize date, a positive difference gives
     * COUNTDOWN; a negative difference, or today with both prizes out, gives CHECK_ALL; everything
     * else gives CHECK. For other terms, CHECK needs the prize date passed (or the cloud prize
     * pending today) plus an UNCHECKED invoice. CHECK_ALL needs the prize date not passed, a
     * negative difference or both prizes out today, plus an invoice still to check.
     */
    fun buildInvoiceItems(
        selectedPeriod: Int,
        highlightedPeriod: Int,
        prizeStatus: InvoicePrizeHint,
        invoiceList: List<InvoiceUiModel>,
    ): List<InvoiceFeature> {
        val uiItems = ArrayList<InvoiceFeature>()
        var cardType: ScanMode
        var cardFirstValue = ""
        var cardSecondValue = ""
        val termState = getTermState(selectedPeriod)
        val isToday = termState == 0
        // Today with the regular prize unpublished. The cloud-pending flag below means today with
        // only the regular prize published.
        val isNormalPrizeUpdatePending = isToday && !prizeStatus.isPrizeUpdate
        val isCloudPrizePending = isToday && !prizeStatus.isEPrizeUpdate && prizeStatus.isPrizeUpdate
        val isFutureDate = termState < 0
        // True for a negative difference, or for today once the cloud prize is published.
        val isFutureNotToday = isFutureDate || (isToday && prizeStatus.isEPrizeUpdate)
        // Terms newer than the last term with invoices show a countdown or a check card
        if (selectedPeriod > highlightedPeriod) {
            if (isNormalPrizeUpdatePending) {
                cardType = ScanMode.NONE
            } else if (!isCloudPrizePending && !invoiceUtil.isPrizeDatePassed(selectedPeriod)) {
                // isPrizeDatePassed is already false here, so this reduces to !isFutureNotToday. A
                // difference of 5 gives COUNTDOWN with firstValue 5 plus the unit suffix and
                // secondValue set to the invoice count. A difference of -3 gives CHECK_ALL.
                if (!isFutureNotToday || invoiceUtil.isPrizeDatePassed(selectedPeriod)) {
                    cardType = ScanMode.COUNTDOWN
                    cardFirstValue = getTermState(selectedPeriod).toString() + " 天"
                    cardSecondValue = invoiceList.size.toString()
                } else {
                    cardType = ScanMode.CHECK_ALL
                }
            } else {
                cardType = ScanMode.CHECK
            }
        } else {
            val isCheckDatePassed = (isCloudPrizePending || invoiceUtil.isPrizeDatePassed(selectedPeriod))
            val isCheckEnabled = isCheckDatePassed && invoiceList.any { it.scannerLogEntity.winningStatus == InvoiceResponse.WinningStatus.UNCHECKED }
            // An invoice qualifies if it is UNCHECKED, or if its invoType is 1 and eprizeChecked
            // is "N".
            val hasScannedInvoice = isFutureNotToday && !invoiceUtil.isPrizeDatePassed(selectedPeriod) &&
                    invoiceList.firstOrNull { it.scannerLogEntity.winningStatus == InvoiceResponse.WinningStatus.UNCHECKED || (it.scannerLogEntity.invoType == 1 && it.scannerLogEntity.eprizeChecked == "N") } != null
            // CHECK wins over CHECK_ALL when both conditions hold.
            cardType = if (isCheckEnabled) {
                ScanMode.CHECK
            } else if (hasScannedInvoice) {
                ScanMode.CHECK_ALL
            } else {
                ScanMode.NONE
            }
        }
        // cardType is not reassigned after this point, so the click lambda sees the same type the
        // card shows. COUNTDOWN cards get a check action that does nothing, and their clicks are
        // handled in onAction.
        if (cardType != ScanMode.NONE) {
            uiItems.add(
                InvoiceFeature(
                    type = cardType,
                    firstValue = cardFirstValue,
                    secondValue = cardSecondValue,
                    term = selectedPeriod,
                    0,
                    null,
                    checkAction = {
                        when (cardType) {
                            ScanMode.CHECK -> emitEvent(MyInvoiceEvent.CheckPrizeUpdate(currentTerm = selectedPeriod, checkType = PrizeType.PRIZE))
                            ScanMode.CHECK_ALL -> emitEvent(MyInvoiceEvent.CheckPrizeUpdate(currentTerm = selectedPeriod, checkType = PrizeType.ALL_PRIZE))
                            else -> {}
                        }
                    }
                )
            )
        }
        return uiItems
    }

    /**
     * Builds the banner from headerData (skipped when null) and the card from buildInvoiceItems
     * using the stored prizeStatus. The card reflects whatever refreshPrizeState or
     * onPrizeStatusChanged last left, so call this after those have run for the selected term.
     */
    fun refreshInvoiceList(
        selectedPeriod: Int,
        invoiceList: List<InvoiceUiModel>,
        highlightedPeriod: Int,
        missionBannerEnabled: Boolean,
    ) {
        val ticketCardTask = headerData?.let { buildMissionCard(task = it, enabled = missionBannerEnabled) }
        val cards = buildInvoiceItems(
            selectedPeriod = selectedPeriod,
            highlightedPeriod = highlightedPeriod,
            invoiceList = invoiceList,
            prizeStatus = prizeStatus
        )
        showInvoices(
            index = selectedPeriod,
            features = cards,
            headerData = ticketCardTask,
            invoiceList = invoiceList,
            isMyInvoice = true
        )
    }

    /**
     * Every term-relative decision here depends on this value. buildInvoiceItems treats 0 as the
     * current term and negative values as the future-not-today case.
     */
    private fun getTermState(term: Int): Int = invoiceUtil.calculateDateDiff(term)

    /**
     * Clears cached prize data only for the term whose difference is 0; other terms are ignored.
     */
    fun onPrizeCheckRequested(term: Int) {
        if (getTermState(term) != 0) return
        prizeRepository.clearPrizeCache()
    }

    /**
     * Picks the button label. A collectable task, or a collectable item with zero price and
     * points, gets one fixed label. A shop item with a price or points gets another. Anything else
     * uses its own button text, or empty. Both click handlers close over the task: the button runs
     * handleTaskAction and the body runs handleTaskEntry.
     */
    fun buildMissionCard(task: InvoiceTask, enabled: Boolean): InvoiceListTask {
        val btnText = if (task.taskState == Action.Collect.value && (task.isTask() || (task.productPrice == 0 && task.point == 0))) {
            "領取"
        } else if (task.type == TaskCategory.Shop.value && (task.productPrice != 0 || task.point != 0)) {
            "查看"
        } else {
            task.taskBtnContent ?: ""
        }
        return InvoiceListTask(
            taskId = task.taskId,
            storeImg = task.storeImg ?: "",
            taskName = task.taskTitle,
            taskDesc = getTaskDescription(task),
            actionText = btnText,
            actionUrl = task.action ?: "",
            type = task.taskAction,
            isTask = task.isTask(),
            isLoading = enabled,
            task = task,
            buttonClickAction = {
                handleTaskAction(task = task)
            },
            contentClickAction = { handleTaskEntry(task = task, entry = InvoiceScreen.InvoiceBanner) }
        )
    }

    /**
     * Tasks show their price text unless it is null or blank, falling back to the formatted coin
     * reward built from point. Other items show description, which may be null.
     */
    private fun getTaskDescription(task: InvoiceTask): String? = if (task.isTask()) {
        task.taskPriceContent?.takeIf { it.isNotBlank() }
            ?: (AppContextHolder.getAppContext().getString(StringIds.coinRewardFormat, task.point.toString()))
    } else {
        task.description
    }

    /**
     * Unmatched actions fall through to the base class. OnRefresh also reaches the base class, but
     * only after the prize cache is cleared. The advertisement-button branch only logs analytics
     * and tracking.
     */
    override fun onAction(action: InvoiceUiAction) {
        when (action) {
            InvoiceScreenEvent.OnPrizeHintClick -> showPrizeAnnouncement()
            is InvoiceScreenEvent.OnAdvertisementButtonClick -> { trackBannerCta(action.invoiceListTask) }
            is InvoiceScreenEvent.OnCountDownBoardClick -> {
                // CHECK and CHECK_ALL reuse the card's checkAction, so the emitted
                // CheckPrizeUpdate carries the card's term and prize type.
                if (action.invoiceFeature.type == ScanMode.CHECK || action.invoiceFeature.type == ScanMode.CHECK_ALL) {
                    action.invoiceFeature.checkAction?.invoke()
                } else if (action.invoiceFeature.type == ScanMode.COUNTDOWN) {
                    // The dialog title appends the countdown text from firstValue, and the message
                    // inserts the label of the card's term.
                    val messageTitle = "開獎倒數 " + action.invoiceFeature.firstValue
                    val message = "本期將於 " + InvoiceHelper().getTermLabel(action.invoiceFeature.term) + " 下午約兩點完成開獎，記得將所有發票存入，不錯過任何中獎機會！"
                    val data = HintDialogData(
                        title = messageTitle,
                        description = message,
                        hintIcon = DrawableIds.countdownIcon
                    )
                    emitEvent(InvoiceBookViewModel.Effect.OnCountDownBoardClick(hintDialogData = data))
                }
                // Runs for every board click, including types handled by neither branch above;
                // trackCheckPrizeClick logs nothing for those.
                trackCheckPrizeClick(action)
            }
            is InvoiceScreenEvent.OnAdvertisementItemClick -> {
                Analytics.logEvent(
                    "myinvoice_banner_click_",
                    "type" to getTaskTypeTag(action.taskActionType),
                    "task_id" to action.taskId,
                    "campaign_name" to action.taskTitle
                )
            }
            is InvoiceUiAction.OnRefresh -> {
                // Cleared before delegating, so the base refresh starts with an empty prize cache.
                prizeRepository.clearPrizeCache()
                super.onAction(action)
            }
            is InvoiceScreenEvent.OnPrizeHeaderClick -> {
                emitEvent(InvoiceBookViewModel.Effect.StartToSharingActivity(prizeHeader = action.prizeHeader))
            }
            is InvoiceScreenEvent.TrackAdvertisementViewEvent -> {
                Analytics.logEvent(
                    "myinvoice_banner_view_",
                    "type" to getTaskTypeTag(action.taskActionType),
                    "task_id" to action.task.taskId,
                    "campaign_name" to action.task.taskTitle
                )
                // Only tasks with a tracking log record a "view" entry; the analytics event above
                // is sent either way.
                action.task.trackingLog?.let { saveTrackingLog(it, "view") }
            }
            else -> super.onAction(action)
        }
    }

    private fun showPrizeAnnouncement() {
        // Replaces only the dialog fields of uiState3, and a fresh mutableStateOf(true) marks the
        // dialog open.
        _uiState3.update { current ->
            current.copy(
                openDialog = mutableStateOf(true),
                title = "中獎號碼開獎時間",
                message = "最新一期中獎號碼將於 25 日下午開獎，一般獎約於兩點完成開獎，雲端專屬獎將於傍晚前開獎並上傳完畢，請留意推播通知回來對獎！",
                cancelTextRes = StringIds.dialogCancel,
                confirmButtonType = ConfirmButtonType.Neutral
            )
        }
    }

    private fun trackCheckPrizeClick(action: InvoiceScreenEvent.OnCountDownBoardClick) {
        // COUNTDOWN and the two check types map to two different click events; any other type logs
        // nothing.
        when (action.invoiceFeature.type) {
            ScanMode.COUNTDOWN -> {
                Analytics.logEvent("myinvoice_countdownDetail_click_")
            }
            ScanMode.CHECK, ScanMode.CHECK_ALL -> {
                Analytics.logEvent("myinvoice_checkPrize_click_")
            }
            else -> {}
        }
    }

    private fun trackBannerCta(task: InvoiceListTask) {
        // Every banner CTA click is logged. Only tasks also save a "click" tracking entry, and
        // only when their task has a tracking log.
        Analytics.logEvent(
            "myinvoice_bannerCTA_click_",
            "type" to getTaskTypeTag(task.type),
            "task_id" to task.taskId,
            "campaign_name" to task.task.taskTitle
        )
        if (task.isTask) {
            logBannerCta(task)
        }
    }

    private fun logBannerCta(task: InvoiceListTask) {
        val trackingLog = task.task.trackingLog ?: return
        saveTrackingLog(trackingLog, "click")
    }

    /** Saves the page's [action] ("view", "click") on a banner whose task carries [trackingLog]. */
    private fun saveTrackingLog(trackingLog: AudienceFilter, action: String) {
        // The serialised AppTrackingLog becomes the app field. Target and audience are stored as
        // their toString forms, and webview stays empty.
        val missionLog = Gson().toJson(
            AppTrackingLog(
                action = action,
                page = "myinvoice"
            )
        )
        InvoiceLogger.saveEntries(
            *arrayOf<LoggingEntity>(
                LoggingEntity(
                    app = missionLog,
                    exchange = trackingLog.target.toString(),
                    supply = trackingLog.audience.toString(),
                    webview = ""
                )
            )
        )
    }

    /**
     * SHOP_COLLECT and SHOP get their own tags; every other type is reported as "task".
     */
    private fun getTaskTypeTag(type: TaskType): String = when (type) {
        TaskType.SHOP_COLLECT -> "shopFree"
        TaskType.SHOP -> "shop"
        else -> "task"
    }

    /**
     * Tasks open mission detail. Non-task EC items open their action URL, and do nothing when it
     * is null. All other non-task items open shop detail.
     */
    private fun handleTaskEntry(task: InvoiceTask, entry: InvoiceScreen) {
        if (task.isTask()) {
            emitEvent(
                MyInvoiceEvent.StartMissionDetail(
                    task = task,
                    entry = entry
                )
            )
        } else {
            when (task.taskAction) {
                TaskType.EC -> task.action?.let { emitEvent(InvoiceBookViewModel.Effect.OpenChrome(url = it)) }
                else -> emitEvent(MyInvoiceEvent.StartShopDetail(task = task, entry = entry))
            }
        }
    }

    private fun handleTaskAction(task: InvoiceTask) {
        // Collect types start collectTask, the navigation types emit an event, and the URL types
        // do nothing when action is null. TASK_GO_CHROME uses the external browser unless
        // targetPage is exactly "web". Any type not listed does nothing.
        when (task.taskAction) {
            TaskType.SHOP_COLLECT, TaskType.TASK_COLLECT -> {
                collectTask(
                    taskId = task.taskId,
                    isTask = task.isTask(),
                    collectNum = task.collectNum
                )
            }

            TaskType.TASK_GO_TARGET -> {
                emitEvent(MyInvoiceEvent.NavigateToTarget(targetPage = task.targetPage))
            }

            TaskType.TASK_GO_WEB -> {
                task.action?.let { action ->
                    emitEvent(MyInvoiceEvent.StartWebView(url = action, task = task))
                }
            }

            TaskType.EC -> {
                task.action?.let { action ->
                    emitEvent(InvoiceBookViewModel.Effect.OpenChrome(url = action))
                }
            }

            TaskType.SHOP -> {
                emitEvent(MyInvoiceEvent.StartShopDetail(task = task, entry = InvoiceScreen.InvoiceBanner))
            }

            TaskType.TASK_GO_CHROME -> {
                task.action?.let { action ->
                    emitEvent(
                        InvoiceBookViewModel.Effect.OpenChrome(
                            url = action,
                            useExternalBrowser = task.targetPage != "web"
                        )
                    )
                }
            }
        }
    }

    /**
     * Sets only the prize hint visibility flag in uiState. refreshPrizeState turns it on exactly
     * when it would consider fetching prize details.
     */
    private fun setLoading(isPrizeHintVisible: Boolean) {
        uiState.update { it.copy(isPrizeHintVisible = isPrizeHintVisible) }
    }

    /**
     * Copies the published flags into uiState. Both callers also set prizeStatus to the same
     * values, which keeps the two in step.
     */
    private fun setPrizeFlags(
        normalPrizeUpdated: Boolean,
        ePrizeUpdated: Boolean,
    ) {
        uiState.update {
            it.copy(
                isPrizeUpdate = normalPrizeUpdated,
                isEPrizeUpdate = ePrizeUpdated
            )
        }
    }

    /**
     * Wraps the request in OnTaskCollecting events built from the current displayItems: true
     * before it, false after success or error. Tasks reload mission detail and other items reload
     * by name, both keyed by taskId as a string. The shared loading indicator stays off.
     */
    fun collectTask(taskId: Int, isTask: Boolean, collectNum: Int) {
        emitEvent(MyInvoiceEvent.OnTaskCollecting(invoices = displayItems, isLoading = true))
        sendApiWithLoading(
            apiAction = {
                if (isTask) {
                    missionAndShopRepository.loadMissionDetail(taskId.toString())
                } else {
                    missionAndShopRepository.fetchByName(taskId.toString())
                }
            },
            showLoading = false,
            errorAction = { error ->
                error.message?.let { emitEvent(ApiViewModel.UiEvent.ErrorEvent(message = it)) }
                emitEvent(MyInvoiceEvent.OnTaskCollecting(invoices = displayItems, isLoading = false))
            },
            successAction = { missionAndShop ->
                val mission = missionAndShop?.task?.firstOrNull { it.taskId == taskId }
                val destination = mission?.targetPage ?: "coupon"
                var gamePage: InvoiceScreenRoute? = if (isTask) {
                    // Tasks always route to the shop home tab, whatever the destination.
                    InvoiceScreenRoute.IBHomeTabRoute(destination = HomeDestination.Shop)
                } else {
                    // Non-task items route by destination. It is the refreshed entry's targetPage,
                    // or "coupon" when the entry is missing or has none. An unknown destination
                    // leaves the target null.
                    when (destination) {
                        "mprod", "sprod", "voucher" -> InvoiceScreenRoute.OfferTicketPickupRoute
                        "coupon" -> InvoiceScreenRoute.OfferTicketGiftRoute
                        else -> null
                    }
                }
                if (mission != null) {
                    // Only missions with a tracking log record an "earn" entry for this page.
                    mission.trackingLog?.let {
                        val missionLog = Gson().toJson(
                            AppTrackingLog(
                                action = "earn",
                                page = "myinvoice"
                            )
                        )
                        InvoiceLogger.saveEntries(
                            *arrayOf<LoggingEntity>(
                                LoggingEntity(
                                    app = missionLog,
                                    exchange = it.target.toString(),
                                    supply = it.audience.toString(),
                                    webview = ""
                                )
                            )
                        )
                    }
                    // The count is the collectNum passed in minus the refreshed mission's
                    // collectNum: passing 3 when the server now reports 2 shows x 1. Tasks without
                    // price text show coins from point, and prizeCategory 202 swaps in a different
                    // prefix.
                    val msg = if (isTask) {
                        if (mission.taskPriceContent.isNullOrEmpty()) {
                            "恭喜成功領取「金幣 ${mission.point} x ${collectNum - mission.collectNum}」！"
                        } else {
                            val packageName = if (mission.prizeCategory == 202) {
                                "請前往商城領取"
                            } else {
                                "恭喜成功領取"
                            }
                            "$packageName「${mission.taskPriceContent} x ${collectNum - mission.collectNum}」！"
                        }
                    } else {
                        "恭喜成功領取「${mission.taskTitle} x ${(collectNum - mission.collectNum)}」！"
                    }
                    emitEvent(
                        MyInvoiceEvent.OnTaskCollectedSuccess(
                            content = msg,
                            target = gamePage
                        )
                    )
                } else {
                    // Reached when no refreshed entry matches taskId. A generic message is shown
                    // with the route picked above.
                    emitEvent(
                        MyInvoiceEvent.OnTaskCollectedSuccess(
                            content = "恭喜成功領取獎勵！",
                            target = gamePage
                        )
                    )
                }
                EventBus.post(if (isTask) AppEvent.MissionItemUpdated() else AppEvent.ShopItemUpdated())
                clearSelectedInvoice()
                emitEvent(MyInvoiceEvent.OnTaskCollecting(invoices = displayItems, isLoading = false))
            }
        )
    }

    /**
     * Drops the banner task, so refreshInvoiceList shows no mission card until onSummaryUpdated
     * supplies a new one. collectTask calls this after every successful collect.
     */
    private fun clearSelectedInvoice() {
        headerData = null
    }

    /**
     * These events extend Effect so they share the base class's emit channel.
     */
    sealed class MyInvoiceEvent : InvoiceBookViewModel.Effect() {
        /**
         * Emitted by loadInvoices with the freshly transformed list, before any prize check.
         */
        data class SetUpInvoiceListUiData(val invoices: List<InvoiceUiModel>) : MyInvoiceEvent()
        data class UpdatePrizeStatus(val prizeStatus: InvoicePrizeHint) : MyInvoiceEvent()
        /**
         * Emitted in pairs by collectTask: isLoading true before the request, false after success
         * or error.
         */
        data class OnTaskCollecting(val invoices: List<InvoiceUiModel>, val isLoading: Boolean) : MyInvoiceEvent()
        data class OnTaskCollectedSuccess(
            val content: String,
            val target: InvoiceScreenRoute?,
        ) : MyInvoiceEvent()
        /**
         * targetPage is copied unchanged from the task and may be null.
         */
        data class NavigateToTarget(val targetPage: String?) : MyInvoiceEvent()
        data class StartWebView(val url: String, val task: InvoiceTask) : MyInvoiceEvent()
        data class StartMissionDetail(val task: InvoiceTask, val entry: InvoiceScreen) : MyInvoiceEvent()
        data class StartShopDetail(val task: InvoiceTask, val entry: InvoiceScreen) : MyInvoiceEvent()
        /**
         * checkType is PRIZE for CHECK cards and ALL_PRIZE for CHECK_ALL cards.
         */
        data class CheckPrizeUpdate(val currentTerm: Int, val checkType: PrizeType) : MyInvoiceEvent()
    }

}
