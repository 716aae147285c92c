/*
 * Holds the selected start page in a state flow and turns bottom-button actions into navigation
 * events. For a click, onAction maps the page to a task ID, records an analytics event, and then
 * emits NavigateToShop with a shop route. selectPage only replaces initPage in the state.
 */
package tw.com.weltedor.invoice.ui.myitems

import analytics.Analytics
import app.reward.home.HomeDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity.MyItemsStartPage
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.InvoiceScreenRoute.IBHomeTabRoute

/**
 * 負責管理「我的項目」畫面頁面邏輯和狀態的 ViewModel。
 *
 * 這個 ViewModel 負責：
 * 1.  維護 [MyItemsUiState] 畫面的使用變數與狀態流。
 * 2.  處理與我的項目相關的操作事件指令。
 */
class MyItemsViewModel2 : ApiViewModel() {

    /**
     * Starts with MyItemsUiState defaults, so initPage is Ticket until selectPage is called.
     */
    private val mutableUiState = MutableStateFlow(MyItemsUiState())

    /** 包含此畫面所有使用變數值的狀態流。*/
    val uiState = mutableUiState.asStateFlow()

    private fun trackPageClick(page: MyItemsStartPage) {
        when (page) {
            // Ticket clicks record no analytics event.
            MyItemsStartPage.Ticket -> {}

            MyItemsStartPage.AppTheme -> {
                Analytics.instance.trackEvent("myitem_themeStore_click_")
            }

            MyItemsStartPage.DataExport -> {
                Analytics.instance.trackEvent("myitem_exportStore_click_")
            }
        }
    }

    fun onAction(action: MyItemsAction) {
        when (action) {
            is MyItemsAction.OnBottomButtonClick -> {
                // Task IDs exist only for AppTheme and DataExport; every other page gets 0.
                val taskId = when (action.page) {
                    MyItemsStartPage.AppTheme -> 20
                    MyItemsStartPage.DataExport -> 21
                    else -> 0
                }
                // Tracking runs before the event is emitted, so each click is recorded once,
                // before navigation.
                trackPageClick(action.page)
                // The task ID is sent as a string inside an IBHomeTabRoute that points to
                // HomeDestination.Shop.
                emitEvent(MyItemsEvent.NavigateToShop(target = IBHomeTabRoute(destination = HomeDestination.Shop, taskId = taskId.toString())))
            }
        }
    }

    fun selectPage(page: MyItemsStartPage) {
        // update applies copy atomically, so only initPage changes.
        mutableUiState.update { uiState ->
            uiState.copy(
                initPage = page
            )
        }
    }

    /**
     * 定義頁面間可使用或已訂閱的事件。
     * @see ApiViewModel.ViewEvent
     */
    sealed class MyItemsEvent : ApiViewModel.ViewEvent() {

        /** 將事件傳遞給更高階重組件的入口點。
         * @property target 實作底部按鈕的跳轉事件。
         * @see IBHomeTabRoute
         * @see ApiViewModel.emitEvent
         */
        data class NavigateToShop(val target: InvoiceScreenRoute) : MyItemsEvent()
    }
}
