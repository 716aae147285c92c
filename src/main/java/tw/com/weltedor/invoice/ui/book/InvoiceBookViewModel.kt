/*
 * Turns a period's scanned invoices into the rows of an invoice book list and publishes them
 * through a state flow, while forwarding user actions as one-off effects. showInvoices is the
 * entry point: it builds prize and month rows with buildPrizeItems and mapInvoiceItems, merges
 * them with feature rows in mergeItems, then pushes the result into uiState through onAction. The
 * sync manager is told about periods: initialize must run first so that OnRefresh can request a
 * refresh for the stored period. A member refresh clears the repository session and syncs before
 * running the policy or barcode-password checks.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.invoice.CardPosition
import app.invoice.DonateType
import app.invoice.HintDialogData
import app.invoice.InvoiceDetailIntentData
import app.invoice.InvoiceFeature
import app.invoice.InvoiceListData
import app.invoice.InvoiceListHeader
import app.invoice.InvoiceListItem
import app.invoice.InvoiceListTask
import app.invoice.InvoiceListUiState
import app.invoice.InvoicePrizeHeader
import app.invoice.SourceType
import app.invoice.repository.InvoiceRepository2 as MemberRepository
import app.invoice.ui2.InvoiceUiAction
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice2.InvoiceUiModel
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceSyncManager
import app.member.InvoiceResponse
import app.member.Member
import app.model.InvoiceTask
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import analytics.Analytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.PrizeTier
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

/**
 * Subclasses share this state and can override onAction; showInvoices routes its list updates
 * through onAction, so an override also sees those updates.
 */
abstract class InvoiceBookViewModel(
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val invoiceSyncManager: InvoiceSyncManager,
    private val inMemoryNewInvoiceManager: InvoiceCache,
    private val memberRepository: MemberRepository
) : ApiViewModel() {

    /**
     * Guards initialize so that only its first call stores the period and announces it.
     */
    private var initialized = false

    protected val uiState = MutableStateFlow(InvoiceListUiState())
    val stateFlow = uiState.asStateFlow()

    /**
     * Holds the list that mergeItems last returned, so a later merge can keep either half when it
     * is passed null.
     */
    private var invoiceItems = listOf<InvoiceListItem>()

    // 定義表頭
    protected var headerData: InvoiceTask? = null
    /**
     * Set only by initialize; while it is null, notifySyncPeriod does nothing.
     */
    private var pendingPeriod: Int? = null
    /**
     * Compared with the period index in isHighlighted, which decides whether a mission header may
     * be added.
     */
    protected var highlightedPeriod: Int? = null

    var displayItems: List<InvoiceUiModel> = emptyList()

    /**
     * One-off navigation and dialog requests sent through emitEvent, kept apart from the
     * persistent uiState.
     */
    sealed class Effect : ApiViewModel.ViewEvent() {

        /**
         * 開啟網頁
         */
        data class OpenChrome(val url: String, val useExternalBrowser: Boolean = false) : Effect()

        /**
         * 檢查政策確認頁
         */
        data class CheckPolicyState(val member: Member) : Effect()

        /**
         * 進入電子發票詳細頁
         */
        data class StartToInvoiceDetailPage(val invoiceDetailIntentData: InvoiceDetailIntentData) : Effect()

        /**
         * 啟動分享畫面
         */
        data class StartToSharingActivity(val prizeHeader: InvoicePrizeHeader) : Effect()

        /**
         * 中獎提示更新
         */
        data object CheckNoticeItemState : Effect()

        /**
         * 檢查載具密碼
         */
        data object CheckBarcodePassword : Effect()

        /**
         * 點擊倒數看板
         */
        data class OnCountDownBoardClick(val hintDialogData: HintDialogData) : Effect()

        /**
         * 任務中心
         */
        data class OpenMissionDetailPage(
            val taskId: Int
        ) : Effect()
    }

    private fun refreshInvoices() {
        // The session is cleared before the coroutine starts, so the sync below runs without the
        // old session.
        memberRepository.clearSession()
        viewModelScope.launch {
            // Loading is shown here and turned off in both the error and success callbacks.
            emitEvent(ApiViewModel.UiEvent.LoadingEvent(true))
            sendApiWithLoading(apiAction = {
                memberRepository.syncInvoices()
            }, errorAction = {
                emitEvent(ApiViewModel.UiEvent.LoadingEvent(false))
            }, successAction = { member ->
                emitEvent(Effect.CheckNoticeItemState)

                // 同步完成後，依遠端設定檢查政策確認或載具密碼
                if (remoteConfigManager.isComplianceFunctionEnabled()) {
                    emitEvent(Effect.CheckPolicyState(member as Member))
                } else {
                    // When the compliance function is off, the barcode password prompt is sent
                    // only for a carrier that exists and fails isValid.
                    val carrier = (member as Member).carrier
                    if (carrier != null && !carrier.isValid()) {
                        emitEvent(Effect.CheckBarcodePassword)
                    }
                }
                emitEvent(ApiViewModel.UiEvent.LoadingEvent(false))
            })
        }
    }

    /**
     * With a date of 1130315, formatDayOfWeek gives "15\n週五". With show true, the last three
     * characters are removed, leaving "15". Otherwise "15\n" stays at normal size and "週五" is
     * appended at 12sp.
     */
    private fun buildDisplayCode(dateStr: Int, show: Boolean): AnnotatedString {
        val displayCode = if (show) {
            buildAnnotatedString {
                append(formatDayOfWeek(dateStr).substring(0, formatDayOfWeek(dateStr).length - 3))
            }
        } else {
            buildAnnotatedString {
                append(formatDayOfWeek(dateStr).substring(0, formatDayOfWeek(dateStr).length - 2))
                withStyle(SpanStyle(fontSize = 12.sp)) {
                    append(formatDayOfWeek(dateStr).substring(formatDayOfWeek(dateStr).length - 2))
                }
            }
        }
        return displayCode
    }

    // 拆分邏輯：生成獎金 Header 和中獎 List
    private fun buildPrizeItems(
        index: Int,
        isMyInvoice: Boolean,
        headerData: InvoiceListTask?,
        filteredItems: List<InvoiceUiModel>
    ): List<InvoiceListItem> {
        // Rows come out in this order: an optional summary header, then the winning invoices, then
        // a header and its invoices for each month.
        val result = mutableListOf<InvoiceListItem>()

        // Counts as a prize only when the invoice is WINNING and is not donated. These invoices
        // are listed first and taken out of the month groups.
        val prizeInvoices = filteredItems.filter {
            it.scannerLogEntity.winningStatus == InvoiceResponse.WinningStatus.WINNING && it.scannerLogEntity.invoIsDonated != "Y"
        }

        // Wider than prizeInvoices because it includes any checked status. Its winningAmount sum
        // gives the header total, for example 1200 and 300 give "$1,500".
        val allPrizeInvoices = filteredItems.filter { invoice ->
            invoice.scannerLogEntity.winningStatus != InvoiceResponse.WinningStatus.UNCHECKED && invoice.scannerLogEntity.invoIsDonated != "Y"
        }

        // 獎金總額
        val totalPrizeAmount =
            "$" + NumberFormat.getInstance(Locale.US).format(allPrizeInvoices.sumOf { it.scannerLogEntity.winningAmount })

        val hasCompleted = filteredItems.any { it.scannerLogEntity.eprizeChecked == "Y" }
        val isFromCloud = filteredItems.any { it.scannerLogEntity.invoType == 1 } // SOURCE_TYPE_CLOUD

        // For the user's own invoices, the summary header appears once any non-donated invoice has
        // been checked, even with no winners. For other sources, a plain "中獎" header appears only
        // when there are winners.
        if (allPrizeInvoices.isNotEmpty() && isMyInvoice) {
            result.add(
                InvoicePrizeHeader(
                    totalPrizeAmount,
                    prizeInvoices.size,
                    "共 ${filteredItems.size} 張",
                    isFromCloud,
                    hasCompleted,
                    index
                )
            )
        } else if (prizeInvoices.isNotEmpty() && !isMyInvoice) {
            result.add(InvoiceListHeader("中獎", "0", true, true))
        }

        if (prizeInvoices.isNotEmpty()) {
            result.addAll(mapInvoiceItems(prizeInvoices, isMyInvoice))
        }

        // 其他發票：剔除中獎發票
        val otherInvoices = filteredItems - prizeInvoices.toSet()

        // 將非中獎發票按月份分組
        val groupedOthers = otherInvoices.groupBy {
            // Takes the fourth and fifth digits of a seven-digit date as the month, so 1130315
            // falls in group 3. groupBy keeps the months in the order they first appear.
            it.scannerLogEntity.invoDate.toString().substring(3, 5).toInt()
        }

        var countMission = 0
        groupedOthers.forEach { (month, invoices) ->
            // 計算該區間總金額
            val sum = invoices.sumOf {
                // A month total adds the prize for invoices that won and the purchase price for
                // the rest.
                if (it.scannerLogEntity.winningAmount > 0) it.scannerLogEntity.winningAmount.toLong() else it.scannerLogEntity.invoPrice
            }
            val cal = "$" + NumberFormat.getInstance(Locale.US).format(sum)
            // Months outside 1 to 12 get an empty header name.
            val name = when (month) {
                1 -> "一月"
                2 -> "二月"
                3 -> "三月"
                4 -> "四月"
                5 -> "五月"
                6 -> "六月"
                7 -> "七月"
                8 -> "八月"
                9 -> "九月"
                10 -> "十月"
                11 -> "十一月"
                12 -> "十二月"
                else -> ""
            }
            // 建立月份的 Header
            result.add(InvoiceListHeader(name, cal, false, prizeInvoices.isEmpty()))

            // 任務表頭只在第一個月份分組後加入一次
            if (isHighlighted(index)) {
                // countMission stops the mission row after the first month group. The row is also
                // added only for the highlighted period, only for the user's own invoices, and
                // only when both the parameter and the headerData property are non-null.
                if (countMission == 0 && isMyInvoice && headerData != null) {
                    countMission++
                    if (this.headerData != null) {
                        result.add(headerData)
                    }
                }
            }

            // 再加入該月份分組下的所有發票
            result.addAll(mapInvoiceItems(invoices, isMyInvoice))
        }

        return result
    }

    /**
     * Expects seven digits in the form YYYMMDD, with the first three digits giving the year.
     * Adding 1911 turns 113 into 2024. The result is the day without leading zeros, a newline, and
     * a two-character weekday.
     */
    private fun formatDayOfWeek(dateStr: Int): String {
        val date = dateStr.toString()

        // 取出年份（前三碼）並轉換為西元年
        val year = date.substring(0, 3).toInt() + 1911

        // 取出月份（第四、五碼）與日期（第六、七碼）
        val month = date.substring(3, 5).toInt() - 1 // Calendar 月份從 0 開始
        val dayz = date.substring(5).toInt()

        // 使用 Calendar 取得星期資訊
        val calendar = Calendar.getInstance()
        // Only year, month and day are changed; the other Calendar fields keep the current time.
        calendar.set(year, month, dayz)
        // 回傳日期與星期文字
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "${date.substring(5).toInt()}\n週一"
            Calendar.TUESDAY -> "${date.substring(5).toInt()}\n週二"
            Calendar.WEDNESDAY -> "${date.substring(5).toInt()}\n週三"
            Calendar.THURSDAY -> "${date.substring(5).toInt()}\n週四"
            Calendar.FRIDAY -> "${date.substring(5).toInt()}\n週五"
            Calendar.SATURDAY -> "${date.substring(5).toInt()}\n週六"
            Calendar.SUNDAY -> "${date.substring(5).toInt()}\n週日"
            else -> ""
        }
    }

    private fun notifySyncPeriod() {
        pendingPeriod?.let {
            // Asks the sync manager to refresh the period stored by initialize.
            invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.RefreshInvoiceList(it.toString()))
        }
    }

    /**
     * Each invoice becomes one card, and only the last card in the list is marked BOTTOM.
     */
    private fun mapInvoiceItems(invoices: List<InvoiceUiModel>, isMyInvoice: Boolean): List<InvoiceListItem> {
        val updatedList = mutableListOf<InvoiceListItem>()
        invoices.forEachIndexed { index, invoiceUiModel ->
            val tw = invoiceUiModel.scannerLogEntity
            // Falls back from seller name to memo to a placeholder when the earlier values are
            // empty or null.
            val invoiceAlias = tw.invoSellerName.takeIf { it.isNotEmpty() } ?: tw.memo?.takeIf { it.isNotEmpty() } ?: "尚無資料"
            val invoiceNo = tw.invoNo
            // invoNo needs at least ten characters. "AB12345678" is shown as "AB-12345678", or as
            // "AB-12345***" when donated.
            val invoiceCode = if (tw.invoIsDonated == "Y") {
                "${invoiceNo.substring(0, 2)}-${invoiceNo.substring(2, 7)}***"
            } else {
                "${invoiceNo.substring(0, 2)}-${invoiceNo.substring(2, 10)}"
            }
            val sourceType = when (tw.invoType) {
                0 -> SourceType.SCAN
                1 -> SourceType.CLOUD
                2 -> SourceType.INPUT
                else -> null
            }
            val typeDetail = when {
                // Donation is checked first, so a donated winning invoice is tagged DONATE and not
                // PRIZE.
                tw.invoIsDonated == "Y" -> DonateType.DONATE
                tw.winningStatus == InvoiceResponse.WinningStatus.WINNING -> DonateType.PRIZE
                else -> DonateType.NONE
            }
            val description = (tw.memo ?: "") + "$" + NumberFormat.getInstance(Locale.US).format(tw.invoPrice)
            val position = if (index == invoices.size - 1) CardPosition.BOTTOM else CardPosition.MIDDLE
            val sourcePlatForm = if (isMyInvoice.not()) "carrier" else "myinvoice"
            // Gift display applies only to the user's own invoices. It also decides whether
            // buildDisplayCode drops the weekday.
            val showGift = invoiceUiModel.hasGift && isMyInvoice
            val displayCode: AnnotatedString = buildDisplayCode(tw.invoDate, showGift)
            val awardAmount = PrizeTier.getLabelByAmount(tw.winningAmount)

            updatedList.add(
                InvoiceListData(
                    date = displayCode,
                    storeName = invoiceAlias,
                    invoiceNo = invoiceCode,
                    invoiceType = sourceType,
                    prizeType = typeDetail,
                    priceStatus = awardAmount,
                    price = description,
                    isNew = invoiceUiModel.isNewInvoice,
                    hasGift = showGift,
                    position = position,
                    data = tw,
                    entryPage = sourcePlatForm,
                    removeNewInvoiceDotIfNeed = { copyText(tw.invoNo) },
                    adPlacementCard = invoiceUiModel.adPlacementStyle
                )
            )
        }
        return updatedList
    }

    private fun updateHeader(q: FaqItemBase?) {
        uiState.update { current ->
            current.copy(
                emptyView = q
            )
        }
    }

    private fun replaceItems(i: List<InvoiceListItem>) {
        // Clears and refills the existing invoiceList instance, then copies the state so it points
        // to that same list.
        uiState.update { current ->
            val resetList = current.invoiceList.apply {
                clear()
                addAll(i)
            }
            current.copy(invoiceList = resetList)
        }
    }

    fun isHighlighted(index: Int): Boolean {
        return highlightedPeriod == index
    }

    fun initialize(initialPeriod: Int) {
        // Later calls do nothing, so a recreated screen does not announce its period again.
        if (initialized) return
        pendingPeriod = initialPeriod
        notifyPeriodChanged(initialPeriod)
        initialized = true
    }

    private fun copyText(invoiceNo: String) {
        inMemoryNewInvoiceManager.removeInvoice(invoiceNo)
    }

    open fun onAction(action: InvoiceUiAction) {
        when(action) {
            is InvoiceUiAction.ShowInvoiceDetail -> {
                // Opening the detail page also removes the invoice from the new-invoice cache.
                copyText(action.detail.invoiceNo)

                // The number list and the status list share the order of action.invoices. index
                // points into both lists and is -1 when the selected data is not in the list.
                val invoiceNoList = ArrayList(action.invoices.map { it.invoNo })
                val selectedInvoice = action.detail.data
                val index = action.invoices.indexOf(selectedInvoice)
                val page = action.detail.entryPage
                val invoiceStatus = ArrayList(action.invoices.map {
                    it.winningStatus
                })
                val hasgift = action.detail.hasGift

                emitEvent(Effect.StartToInvoiceDetailPage(
                    InvoiceDetailIntentData(
                        invoiceNoList = invoiceNoList,
                        index = index,
                        page = page,
                        invoiceStatusList = invoiceStatus,
                        hasGift = hasgift)))
            }
            is InvoiceUiAction.ReplaceItems -> {
                replaceItems(action.items)
            }
            InvoiceUiAction.OpenFaq -> {
                openUrl("https://app-news.example/news/?p=5433&utm_source=app&utm_medium=myinvoice&utm_campaign=emptyFAQ")
                Analytics.logEvent("myinvoice_emptyInvoiceFaq_click_")
            }
            InvoiceUiAction.OnRefresh -> {
                // Only a stored member id starts a network sync. Without one, only the prize
                // notice check runs. In both cases the sync manager is then asked to refresh the
                // period.
                if (AppPreferences.hasMemberId()) {
                    refreshInvoices()
                } else {
                    emitEvent(Effect.CheckNoticeItemState)
                }

                notifySyncPeriod()
            }

            is InvoiceUiAction.OpenMission -> {
                emitEvent(Effect.OpenMissionDetailPage(
                    taskId = action.taskId
                ))
            }
        }
    }

    fun openUrl(url: String) {
        emitEvent(Effect.OpenChrome(url))
    }

    /**
     * Feature rows always come first. A null argument keeps the matching half of the previous
     * merge: InvoiceFeature items for features and all other items for prizes.
     */
    fun mergeItems(
        features: List<InvoiceListItem>?,
        prizes: List<InvoiceListItem>?
    ): List<InvoiceListItem> {
        val updatedList = mutableListOf<InvoiceListItem>()

        if (features != null) {
            updatedList.addAll(features)
        } else {
            updatedList.addAll(invoiceItems.filterIsInstance<InvoiceFeature>())
        }

        if (prizes != null) {
            updatedList.addAll(prizes)
        } else {
            updatedList.addAll(invoiceItems.filter { it !is InvoiceFeature })
        }

        // Saved so that the next call with a null argument can reuse this half.
        invoiceItems = updatedList

        return updatedList
    }

    fun notifyPeriodChanged(period: Int) {
        invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.CreateInvoicePage(period.toString()))
    }

    fun showInvoices(
        index: Int,
        features: List<InvoiceListItem>?,
        headerData: InvoiceListTask?,
        invoiceList: List<InvoiceUiModel>,
        isMyInvoice: Boolean
    ) {
        // An empty period clears the list and sets the empty FAQ view. Otherwise the empty view is
        // cleared before the rows are rebuilt.
        if (invoiceList.isEmpty()) {
            onAction(InvoiceUiAction.ReplaceItems(emptyList()))
            updateHeader(FaqItemBase.EmptyFAQ)
        } else {
            updateHeader(null)
            // 建立列表項目
            val prizes = buildPrizeItems(index, isMyInvoice, headerData, invoiceList)
            // Passing the feature list as null keeps the feature rows from the previous merge.
            val newList = mergeItems(features, prizes)
            // 更新畫面
            onAction(InvoiceUiAction.ReplaceItems(newList))
        }
    }
}
