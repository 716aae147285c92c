/*
 * Shows the paged my-items list for data export and shares exported CSV files. Events from the
 * view model reach handleScreenEvent. There, an ExportCsvFile effect hands its file to shareFile,
 * which wraps it in a content URI and opens the system share chooser.
 */
package tw.com.weltedor.invoice.ui.myitems

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.snackbar.ContentScaffoldSimple
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import java.io.File

@Composable
fun DataExportScreen(
    belongingId: Int,
    viewModel: MyItemsViewModel = viewModel()
) {
    val context = LocalContext.current

    ContentScaffoldSimple(
        viewModel = viewModel,
        onEvent = { handleScreenEvent(context, it) }
    ) {
        // The belongingId is passed through as emptyOffset.
        app.myitems.MyItemsScreen(
            myItemPagingItems = viewModel.myItems.collectAsLazyPagingItems(),
            emptyOffset = belongingId,
            onAction = viewModel::handleAction,
        )
    }
}

/**
 * Only the CSV export effect is handled; every other view event is ignored here.
 */
private fun handleScreenEvent(context: Context, event: ApiViewModel.ViewEvent) {
    if (event is MyItemsViewModel.MyItemsEffect.ExportCsvFile) {
        shareFile(event.file, context)
    }
}

private fun shareFile(file: File, context: Context) {
    // The authority must match a FileProvider the app declares, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(
        context,
        "tw.com.weltedor.invoice.fileprovider",
        file
    )

    // 創建分享意圖
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_STREAM, uri)
        type = "application/csv"
        // The permission flag lets the chosen app read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // 啟動分享意圖
    context.startActivity(Intent.createChooser(shareIntent, "Share"))
}
