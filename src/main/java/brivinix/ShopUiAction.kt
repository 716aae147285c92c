package brivinix

import app.resources2.AppEvent
import app.reward.home.CategoryUiState
import tw.com.weltedor.invoice.util.Deeplink.IBHomeDeeplink

/**
 * Sealed, so a when expression over ShopUiAction must cover every subtype, and adding a new action
 * fails compilation wherever one is missing.
 */
sealed interface ShopUiAction {
    data object OnResume : ShopUiAction
    data object OnRefresh : ShopUiAction
    data class OnCategoryClick(val categoryUiState: CategoryUiState, val index: Int) : ShopUiAction
    data class OnShopCardClick(val shopCardUi: ShopCardUi, val index: Int) : ShopUiAction
    data class OnShopButtonClick(val shopCardUi: ShopCardUi, val index: Int) : ShopUiAction
    data class OnShopCardVisible(val shopCardUi: ShopCardUi, val index: Int) : ShopUiAction
    data class HandleAppEvent(val appEvent: AppEvent) : ShopUiAction

    data class OnNestedDeeplinkObserved(val nestedDeeplink: IBHomeDeeplink) : ShopUiAction
}
