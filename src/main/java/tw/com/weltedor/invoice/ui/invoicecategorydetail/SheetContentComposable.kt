package tw.com.weltedor.invoice.ui.invoicecategorydetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.snackbar.ContentScaffoldSimple
import androidx.activity.result.ActivityResultLauncher as h_2
import androidx.compose.runtime.MutableState as D1_2
import androidx.compose.foundation.layout.ColumnScope as i_2
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity

private class SheetContentComposable(
  private val activity: InvoiceCategoryDetailActivity,
  private val context: Context,
  private val invoiceDetailLauncher: h_2<Intent>,
  private val sheetVisible: D1_2<Boolean>,
) {
    @Composable
    fun content(scope: i_2) {
        val viewModel = InvoiceCategoryDetailActivity.getCategoryViewModelOf(activity)

        ContentScaffoldSimple(
            viewModel = viewModel,
            onEvent = remember(context, invoiceDetailLauncher) {
                { event: ApiViewModel.ViewEvent -> onSheetEvent(context, invoiceDetailLauncher, event) }
            },
        ) {
            SheetBody(activity, sheetVisible)
        }
    }

    private fun onSheetEvent(context: Context, invoiceDetailLauncher: h_2<Intent>, event: ApiViewModel.ViewEvent) {
        // Only OpenInvoiceDetailPage is handled; any other event is ignored here.
        when (event) {
            is InvoiceCategoryDetailViewModel.NavigationEvent.OpenInvoiceDetailPage -> {
                // Started through the launcher rather than a plain start, so a result can come
                // back.
                InvoiceBookDetailActivity.startForResult(
                    context = context,
                    launcher = invoiceDetailLauncher,
                    invoiceDetailIntentData = event.invoiceDetailIntentData,
                )
            }
        }
    }
}
