/*
 * Holds the home tab's state as Compose state objects and handles its events. The private state
 * fields are handed to uiState once, so the sections share those very objects and any write here
 * recomposes the matching section. onUiAction either flips a flag, emits a HomeEffect for the
 * screen to open, or calls load. load sets the member and carrier flags at once and requests the
 * coin counts through sendApiWithJob. In a coroutine it then reads two invoice groups to work out
 * this month's spending, the change from last month, per-category totals and the budget summary.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.category.InvoiceCategory
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.ui.policy.Alert
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2
import app.invoice3.InvoiceSyncManager
import app.member.Member
import java.time.LocalDate
import app.remoteconfig.InvoiceRemoteConfig
import pi.connect.PiRepository
import tw.com.weltedor.invoice.util.VersionProvider
import kotlinx.coroutines.launch
import pi.connect.PiConnection
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.DateUtils

/**
 * The home tab's state: the sections it lists (member, coins, budget and analysis pages, quick
 * services, spending by category, beginner guide) and the screens its events open.
 */
class HomeViewModel(
    private val memberRepository: InvoiceRepository2,
    private val piRepository: PiRepository,
    private val remoteConfig: InvoiceRemoteConfig,
    private val invoiceRepository: InvoiceRepository,
    private val versionProvider: VersionProvider,
    private val syncManager: InvoiceSyncManager,
) : ApiViewModel() {

    /** A screen the home tab opens; HomeScreen starts it. */
    sealed class HomeEffect : ViewEvent() {
        data object OpenSetting : HomeEffect()
        data object OpenGuideTour : HomeEffect()
        data object OpenBirdGame : HomeEffect()
        data object OpenVoucher : HomeEffect()
        data object OpenCoinRecord : HomeEffect()
        data object OpenCalraLin : HomeEffect()
        data object OpenFaq : HomeEffect()
        data object OpenMemberInfo : HomeEffect()
        data object OpenAnalysis : HomeEffect()
        data object OpenMemberCarrier : HomeEffect()
        data class OpenCategory(val category: InvoiceCategory) : HomeEffect()
        data class OpenQuickService(val quickService: QuickService) : HomeEffect()
        /**
         * The Context comes from the event and is passed on inside the effect for the screen to
         * use.
         */
        data class OpenPiWallet(val context: Context, val piConnection: PiConnection) : HomeEffect()
    }

    private val noticeShown = mutableStateOf(false)
    private val notice = mutableStateOf<Alert?>(null)
    private val memberName = mutableStateOf<String?>(null)
    private val memberPhoto = mutableStateOf<String?>(null)
    private val memberLoading = mutableStateOf(false)
    private val coinCount = mutableStateOf(0)
    private val voucherCount = mutableStateOf(0)
    private val coinShown = mutableStateOf(false)
    private val coinLoading = mutableStateOf(false)
    private val budgetInfo = mutableStateOf<BudgetSummary>(BudgetSummary.Empty)
    private val analysisDescription = mutableStateOf("")
    private val totalPriceDiff = mutableStateOf(0L)
    private val invoiceCount = mutableStateOf(0)
    /**
     * The analysis page and the expense category section share this one list, so each
     * clear-and-fill in load updates both.
     */
    private val analysisList = mutableStateListOf<InvoiceAnalysis>()
    private val guideShown = mutableStateOf(true)
    private val refreshing = mutableStateOf(false)
    private val showCarrierSection = mutableStateOf(false)
    private val showCarrierSheetTooltip = mutableStateOf(false)
    private val showBudgetInputBottomSheet = mutableStateOf(false)

    /**
     * Built once at construction, holding references to the fields above. The sections keep this
     * fixed order, and the quick services are every QuickService entry.
     */
    val uiState = HomeUiState(
        sectionUis = listOf(
            HomeSection.NoticeItem(noticeShown, notice),
            HomeSection.MemberInfoSection(memberName, memberPhoto, memberLoading),
            HomeSection.CoinSection(coinCount, voucherCount, coinShown, coinLoading),
            HomeSection.FinanceSection(
                listOf(
                    HomePage.BudgetPage(budgetInfo),
                    HomePage.AnalysisPage(analysisDescription, totalPriceDiff, invoiceCount, analysisList),
                )
            ),
            HomeSection.QuickServiceSection(QuickService.entries),
            HomeSection.ExpenseCategorySection(analysisList),
            HomeSection.BeginnerGuideSection(guideShown),
        ),
        isRefreshing = refreshing,
        showCarrierSection = showCarrierSection,
        showCarrierSheetTooltip = showCarrierSheetTooltip,
        showBudgetInputBottomSheet = showBudgetInputBottomSheet,
    )

    internal fun onUiAction(event: HomeEvent) {
        when (event) {
            HomeEvent.Load, HomeEvent.OnResume, HomeEvent.UpdateBudgetInfo -> load()
            // The spinner is switched on before the reload. Only the end of load's coroutine turns
            // it off, so it stays visible until the invoices have been read.
            HomeEvent.SwipeRefresh -> {
                refreshing.value = true
                load()
            }
            HomeEvent.ShowPolicySheetState -> noticeShown.value = true
            // All four budget events open the same input sheet.
            HomeEvent.ShowBudgetInputBottomSheet, HomeEvent.EmptyBudgetCreate, HomeEvent.EditBudgetInfo,
            HomeEvent.BudgetProgressBarClick -> showBudgetInputBottomSheet.value = true
            // Closing the sheet reloads, so a budget just entered shows up in the summary.
            HomeEvent.DismissBudgetInputBottomSheet -> {
                showBudgetInputBottomSheet.value = false
                load()
            }
            // Clearing the stored preference keeps later loads from showing the tooltip again;
            // clearing the state hides it now.
            HomeEvent.ClickCarrierSheetTooltip -> {
                AppPreferences.showCarrierSheetTooltip = false
                showCarrierSheetTooltip.value = false
            }
            HomeEvent.ClickBirdGame -> emitEvent(HomeEffect.OpenBirdGame)
            HomeEvent.ClickVoucher -> emitEvent(HomeEffect.OpenVoucher)
            HomeEvent.ClickCalraLin -> emitEvent(HomeEffect.OpenCalraLin)
            HomeEvent.ClickCoin -> emitEvent(HomeEffect.OpenCoinRecord)
            HomeEvent.ClickMoreSetting -> emitEvent(HomeEffect.OpenSetting)
            HomeEvent.ClickMoreGuide -> emitEvent(HomeEffect.OpenGuideTour)
            HomeEvent.ClickFaq -> emitEvent(HomeEffect.OpenFaq)
            HomeEvent.ClickMemberInfo -> emitEvent(HomeEffect.OpenMemberInfo)
            is HomeEvent.ClickQuickService -> emitEvent(HomeEffect.OpenQuickService(event.quickService))
            HomeEvent.ClickMoreAnalysis -> emitEvent(HomeEffect.OpenAnalysis)
            // A tap beside the slices carries no category and opens nothing.
            is HomeEvent.ClickAnalysisCategory -> event.category?.let { emitEvent(HomeEffect.OpenCategory(it)) }
            is HomeEvent.OpenPiWallet -> emitEvent(HomeEffect.OpenPiWallet(event.context, event.piConnection))
            is HomeEvent.HandleAppEvent -> if (event.event is AppEvent.InvoiceListUpdated) load()
            // Expanding the sheet hides the tooltip for the moment.
            HomeEvent.OnCarrierSheetExpanded -> showCarrierSheetTooltip.value = false
            // Collapsing shows the tooltip again only while the stored preference still asks for
            // it.
            HomeEvent.OnCarrierSheetCollapsed -> showCarrierSheetTooltip.value = AppPreferences.showCarrierSheetTooltip
            // These events need no state change.
            HomeEvent.OnHomeSectionScrolling, HomeEvent.OnDestroy -> Unit
            is HomeEvent.OnPolicySheetAction -> noticeShown.value = false
        }
    }

    private fun load() {
        // Logged out, the name becomes null. Logged in, it is the cached nickname unless that is
        // missing or blank, in which case the stored phone is used; a nickname of "  " falls back
        // to the phone.
        val loggedIn = AppPreferences.hasMemberId()
        memberName.value = (memberRepository.getCachedUser()?.nickname?.takeUnless { it.isBlank() } ?: AppPreferences.memberPhone)
            .takeIf { loggedIn }
        coinShown.value = loggedIn
        // The carrier section needs both a member ID and a barcode, and the tooltip needs that
        // section plus the preference.
        showCarrierSection.value = loggedIn && AppPreferences.hasBarcode()
        showCarrierSheetTooltip.value = showCarrierSection.value && AppPreferences.showCarrierSheetTooltip
        // The budget is first shown with 0 spent, so the card has a value before the invoices
        // load; the coroutine later replaces it. A budget of 5000 shows as Active with INIT.
        budgetInfo.value = budgetSummary(AppPreferences.budgetInfo?.budgetAmount ?: 0, 0)
        // The coins and coupons the reward tab shows: the member's, from the member cache or the backend.
        if (loggedIn) sendApiWithJob(loading = coinLoading, apiAction = { memberRepository.syncInvoices() }) { member ->
            coinCount.value = (member as Member).coinCount
            voucherCount.value = member.voucherCount
        }
        // viewModelScope cancels this coroutine when the view model is cleared.
        viewModelScope.launch {
            // The card speaks of calendar months: this month's invoices and last month's, from the two terms they fall in.
            val (month, monthBefore) = LocalDate.now().let { listOf(it, it.minusMonths(1)) }
                .map { DateUtils.formatRocYearMonth(it.toString()).toInt() }
            // The two fetched groups are joined into one list. The month filters below then drop
            // any invoice that belongs to neither month.
            val invoices = invoiceRepository.fetchInvoiceGroup(DateUtils.getRocYearMonthCode(0)) +
                invoiceRepository.fetchInvoiceGroup(DateUtils.getRocYearMonthCode(1))
            val thisMonth = invoices.filter { it.invoDate / 100 == month } // invoDate is yyyMMdd
            val lastMonth = invoices.filter { it.invoDate / 100 == monthBefore }
            // Only this month's invoices count toward spending. The difference is positive when
            // more was spent: 3200 against 2500 gives 700.
            val spent = thisMonth.sumOf { it.invoPrice }
            invoiceCount.value = thisMonth.size
            totalPriceDiff.value = spent - lastMonth.sumOf { it.invoPrice }
            // The list is cleared and refilled in one step. Invoices with a null cateId are
            // grouped as code 0, and categories are sorted by total, largest first.
            analysisList.clear()
            analysisList.addAll(
                thisMonth.groupBy { InvoiceCategory.fromCode(it.cateId ?: 0) }
                    .map { (category, invoices) -> InvoiceAnalysis(category, invoices.sumOf { it.invoPrice }) }
                    .sortedByDescending { it.priceInMonth }
            )
            // The budget is recomputed with the real spending, and the spinner is cleared last,
            // after every value is in place.
            budgetInfo.value = budgetSummary(AppPreferences.budgetInfo?.budgetAmount ?: 0, spent.toInt())
            refreshing.value = false
        }
    }

    companion object {
        /** At or above this share of the budget the month is near its limit. */
        const val NEAR_LIMIT_RATIO = 0.8f

        /**
         * The month's budget against what was spent: no budget is Empty; nothing spent yet is
         * INIT; under 80 % NORMAL; from 80 % up to the budget NEAR_LIMIT; over it OVERSPENT.
         */
        fun budgetSummary(budget: Int, spent: Int): BudgetSummary {
            // A zero or negative budget gives Empty whatever was spent.
            if (budget <= 0) return BudgetSummary.Empty
            val ratio = spent.toFloat() / budget
            // Order matters here. INIT is checked first, then OVERSPENT, because an overspent
            // ratio above 1 would also pass the 0.8 test. Spending exactly the budget gives a
            // ratio of 1, which is NEAR_LIMIT; 4200 of 5000 is 0.84, also NEAR_LIMIT.
            val status = when {
                spent == 0 -> BudgetSummary.BudgetStatus.INIT
                spent > budget -> BudgetSummary.BudgetStatus.OVERSPENT
                ratio >= NEAR_LIMIT_RATIO -> BudgetSummary.BudgetStatus.NEAR_LIMIT
                else -> BudgetSummary.BudgetStatus.NORMAL
            }
            // Remaining goes negative when overspent: 6000 of 5000 leaves −1000. The ratio is
            // capped at 1 for display, so that case reports 1 rather than 1.2.
            return BudgetSummary.Active(budget, spent, budget - spent, ratio.coerceAtMost(1f), status)
        }
    }
}
