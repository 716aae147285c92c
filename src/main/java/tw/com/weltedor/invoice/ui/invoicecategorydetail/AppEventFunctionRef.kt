package tw.com.weltedor.invoice.ui.invoicecategorydetail

import app.resources2.AppEvent

/** Function reference to the activity's handleAppEvent on the receiver. */
private class AppEventFunctionRef(private val receiver: InvoiceCategoryDetailActivity) :
  (AppEvent) -> Unit {
  /**
   * Hands each app event to the activity's handleEvent, passing this receiver.
   */
  override operator fun invoke(event: AppEvent) {
    InvoiceCategoryDetailActivity.handleEvent(receiver, event)
  }
}
