/*
 * Suspend step that closes the year-month selector once the drag sheet has fully collapsed, and
 * does nothing otherwise.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailEvent as InvoiceCategoryDetailUiAction
import app.category.ui.AnchoredDragState
import kotlinx.coroutines.CoroutineScope

private class CheckSheetVisibleSuspend(
  private val state: AnchoredDragState,
  private val activity: InvoiceCategoryDetailActivity,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Partly collapsed positions leave the selector untouched.
    if (state.isFullyCollapsed()) {
      InvoiceCategoryDetailActivity.getCategoryViewModelOf(activity)
        .dispatch(InvoiceCategoryDetailUiAction.DismissYearMonthSelector)
    }
  }
}
