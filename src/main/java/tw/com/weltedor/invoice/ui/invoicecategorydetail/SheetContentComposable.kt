package tw.com.weltedor.invoice.ui.invoicecategorydetail

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import scaffold.ContentScaffoldSimple
import f.h_2
import T0.D1_2
import w0.i_2
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity

private class SheetContentComposable(
  private val activity: InvoiceCategoryDetailActivity,
  private val context: Context,
  private val invoiceDetailLauncher: h_2,
  private val sheetVisible: D1_2,
) {
    @Composable
    fun content(scope: i_2) {
        val viewModel = InvoiceCategoryDetailActivity.getCategoryViewModelOf(activity)

        ContentScaffoldSimple(
            viewModel = viewModel,
            onViewEvent = remember(context, invoiceDetailLauncher) {
                { event: ApiViewModel.ViewEvent -> onSheetEvent(context, invoiceDetailLauncher, event) }
            },
        ) { innerPadding ->
            SheetBody(activity, sheetVisible)
        }
    }

    private fun onSheetEvent(context: Context, invoiceDetailLauncher: h_2, event: ApiViewModel.ViewEvent) {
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
