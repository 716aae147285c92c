package brivinix

import app.resources2.AppEvent
import app.reward.home.CategoryUiState
import tw.com.weltedor.invoice.util.Deeplink.IBHomeDeeplink

/**
 * Sealed, so a when expression over ShopAction must cover every subtype, and adding a new action
 * fails compilation wherever one is missing.
 */
sealed interface ShopAction {
    data object OnResume : ShopAction
    data object OnRefresh : ShopAction
    data class OnCategoryClick(val categoryUiState: CategoryUiState, val index: Int) : ShopAction
    data class OnShopCardClick(val shopCardUi: ShopCardUi, val index: Int) : ShopAction
    data class OnShopButtonClick(val shopCardUi: ShopCardUi, val index: Int) : ShopAction
    data class OnShopCardVisible(val shopCardUi: ShopCardUi, val index: Int) : ShopAction
    data class HandleAppEvent(val appEvent: AppEvent) : ShopAction

    data class OnNestedDeeplinkObserved(val nestedDeeplink: IBHomeDeeplink) : ShopAction
}
