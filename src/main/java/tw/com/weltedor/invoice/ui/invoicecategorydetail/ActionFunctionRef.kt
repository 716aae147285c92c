/*
 * Adapts a view model into a plain action callback, so UI code can pass actions around without
 * holding the view model itself.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailEvent as InvoiceCategoryDetailUiAction

/** Function reference to [InvoiceCategoryDetailViewModel.onAction] on the receiver. */
private class ActionFunctionRef(private val receiver: InvoiceCategoryDetailViewModel) :
  (InvoiceCategoryDetailUiAction) -> Unit {
  override operator fun invoke(action: InvoiceCategoryDetailUiAction) {
    receiver.dispatch(action)
  }
}
