/*
 * Turns a no-argument click into a ClickFilter action that carries a fixed event name and is
 * passed to the supplied action callback.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailEvent as InvoiceCategoryDetailUiAction

class CategoryClickAction(
  private val action: (InvoiceCategoryDetailUiAction) -> Unit,
) : () -> Unit {
    override operator fun invoke() = action(
        InvoiceCategoryDetailUiAction.ClickFilter(
            eventName = "categoryDetail_category_click_"
        )
    )
}
