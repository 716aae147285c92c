/*
 * Renders the bottom sheet's content for the category detail screen. It looks up the activity's
 * category view model, wraps the sheet body in a scaffold bound to that view model, and turns the
 * view model's navigation events into screen launches. Opening an invoice detail page goes through
 * the activity result launcher, so results come back to whoever registered that launcher.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.snackbar.ContentScaffoldSimple
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity

private class SheetContentComposable(
  private val activity: InvoiceCategoryDetailActivity,
  private val context: Context,
  private val invoiceDetailLauncher: ActivityResultLauncher<Intent>,
  private val sheetVisible: MutableState<Boolean>,
) {
    @Composable
    fun content(scope: ColumnScope) {
        val viewModel = InvoiceCategoryDetailActivity.getCategoryViewModelOf(activity)

        // The event lambda is remembered against context and launcher, so it is rebuilt only when
        // either of them changes.
        ContentScaffoldSimple(
            viewModel = viewModel,
            onEvent = remember(context, invoiceDetailLauncher) {
                { event: ApiViewModel.ViewEvent -> onSheetEvent(context, invoiceDetailLauncher, event) }
            },
        ) {
            SheetBody(activity, sheetVisible)
        }
    }

    private fun onSheetEvent(context: Context, invoiceDetailLauncher: ActivityResultLauncher<Intent>, event: ApiViewModel.ViewEvent) {
        // Events other than OpenInvoiceDetailPage are ignored.
        when (event) {
            is InvoiceCategoryDetailViewModel.NavigationEvent.OpenInvoiceDetailPage -> {
                InvoiceBookDetailActivity.startForResult(
                    context = context,
                    launcher = invoiceDetailLauncher,
                    invoiceDetailIntentData = event.invoiceDetailIntentData,
                )
            }
        }
    }
}
