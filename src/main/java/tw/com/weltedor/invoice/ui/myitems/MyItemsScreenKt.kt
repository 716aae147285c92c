/*
 * Shows the theme list in a scaffold bound to MyItemViewModel and sends row actions back to it.
 * When the view model reports a successful apply, it saves the theme and posts an update event.
 */
package tw.com.weltedor.invoice.ui.myitems

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.resources2.AppEvent
import app.snackbar.ContentScaffoldSimple
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ThemeManager

/**
 * 我的項目 UI 入口
 */
@Composable
fun AppThemeScreen(
    tab: Int,
    viewModel: MyItemViewModel = viewModel(),
) {
    val context = LocalContext.current

    ContentScaffoldSimple(
        viewModel = viewModel,
        onEvent = { handleUiEvent(context, it) },
        showSpinner = false,
    ) {
        // The PagingData state becomes lazy items that MyItemsScreen renders for the given tab,
        // with row actions routed to onAction.
        val lazyPagingItems = viewModel.uiState.collectAsLazyPagingItems()
        app.myitems.MyItemsScreen(lazyPagingItems, tab, viewModel::onAction)
    }
}

private fun handleUiEvent(context: Context, event: ApiViewModel.ViewEvent) {
    when (event) {
        is MyItemViewModel.MyItemEvent.ApplyThemeSuccess -> {
            // themePack may be null for the default theme and is saved as is; ThemePackUpdated is
            // posted only after the save, and other events are ignored here.
            ThemeManager.saveThemeConfig(context, event.themePack)
            EventBus.post(AppEvent.ThemePackUpdated)
        }

        else -> {}
    }
}
