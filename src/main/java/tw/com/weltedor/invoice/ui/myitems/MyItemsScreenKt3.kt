package tw.com.weltedor.invoice.ui.myitems

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.snackbar.ContentScaffoldSimple
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity

/**
 * 「我的項目」畫面重組件的入口點。
 *
 * 這是「我的項目」功能在 Compose 畫面的起點。此處結合 [BaseScreen]，並
 * 將 [MyItemsViewModel3] 的狀態與 Activity 的操作進行橋接。
 *
 * 負責：
 * 1.  接收外部傳入的 [MyItemsViewModel3] class。
 * 2.  建立接收 [TicketDetailActivity] Activity 回傳結果的 Launcher。
 * 3.  橋接 ViewModel (畫面值與操作) 與 UI (畫面事件)。
 * @param viewModel 負責管理本頁面狀態與邏輯的 `MyItemsViewModel3` 實例。
 * @see MyItemsViewModel3
 */
@Composable
fun TicketScreen(navigationIndex: Int, viewModel: MyItemsViewModel3 = viewModel()) {

    /**
     * 啟動 startActivityForResult 攔截用的 Launcher。
     * @see TicketDetailActivity
     */
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // 明細頁回傳所屬 ID 時使用的結果碼
        if (result.resultCode == 111) {
            // A result without extras is ignored. Bundle.getInt returns 0 when the key is missing,
            // and that 0 is still forwarded.
            val belongingId = result.data?.extras?.getInt("belongId") ?: return@rememberLauncherForActivityResult
            viewModel.onAction(MyItemsTicketAction.SelectItemAction(belongingId))
        }
    }

    /**
     * 獲取上下文實例。
     *
     * 一個 Activity 的生命週期資訊，必須先取得基於 Compose 的 [LocalContext] 上下文，
     * 以此啟動其他的 Activity 容器。
     * @see TicketDetailActivity
     */
    val context = LocalContext.current

    ContentScaffoldSimple(viewModel = viewModel,
        onEvent = { event: ApiViewModel.ViewEvent ->
            when (event) {
                is MyItemsViewModel3.MyItemsEvent.StartToMyItemInfo -> {
                    // Passing the launcher makes the detail page's result arrive in the callback
                    // above.
                    TicketDetailActivity.startForResult(context, launcher, event.belongingId)
                }
            }
        },
    ) {
        val pagingItems = viewModel.uiState.collectAsLazyPagingItems()
        // The paging list of app.myitems, shared by the three pages.
        app.myitems.MyItemsScreen(pagingItems, navigationIndex, viewModel::onAction)
    }
}
