/*
 * Declares a sealed set of event types, so a `when` over HomeEvent can be exhaustive with no else
 * branch. Most cases are payload-free data objects, which are singletons with generated equality
 * and toString. The data classes carry the values a handler needs, and two of them hold an Android
 * Context.
 */
package app.home

import android.content.Context
import app.brimefen.PolicySheetAction
import app.category.InvoiceCategory
import app.resources2.AppEvent
import pi.connect.PiConnection

internal sealed interface HomeEvent {

    data object Load : HomeEvent

    data object ShowPolicySheetState:HomeEvent

    data object ShowBudgetInputBottomSheet : HomeEvent
    data object DismissBudgetInputBottomSheet : HomeEvent
    data object UpdateBudgetInfo : HomeEvent
    data object BudgetProgressBarClick : HomeEvent
    data object ClickCarrierSheetTooltip : HomeEvent
    data object ClickBirdGame : HomeEvent
    data object ClickVoucher : HomeEvent
    data object ClickCalraLin : HomeEvent
    data object ClickCoin : HomeEvent
    data object ClickMoreSetting : HomeEvent
    data object ClickMoreGuide : HomeEvent
    data object ClickFaq : HomeEvent
    data object ClickMemberInfo : HomeEvent
    /**
     * As a data class, equality and hashCode depend on both quickService and the Context instance,
     * so the same service with different contexts gives unequal events.
     */
    data class ClickQuickService(val quickService: QuickService, val context: Context) :
        HomeEvent

    data object ClickMoreAnalysis : HomeEvent
    /**
     * category is nullable, so any handler must also cover a null category.
     */
    data class ClickAnalysisCategory(val category: InvoiceCategory?) : HomeEvent

    data class HandleAppEvent(val event: AppEvent) : HomeEvent
    data object OnResume : HomeEvent
    data object OnDestroy : HomeEvent
    data class OpenPiWallet(val context: Context, val piConnection: PiConnection) : HomeEvent

    data object OnHomeSectionScrolling : HomeEvent
    data object OnCarrierSheetExpanded : HomeEvent
    data object OnCarrierSheetCollapsed : HomeEvent
    data class OnPolicySheetAction(
        val action: PolicySheetAction
    ) : HomeEvent

    data object SwipeRefresh : HomeEvent
    data object EmptyBudgetCreate : HomeEvent
    data object EditBudgetInfo : HomeEvent
}
