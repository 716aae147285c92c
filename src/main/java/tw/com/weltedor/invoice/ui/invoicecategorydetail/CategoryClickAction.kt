package tw.com.weltedor.invoice.ui.invoicecategorydetail

class CategoryClickAction(
  private val action: (InvoiceCategoryDetailUiAction) -> Unit,
) : () -> Unit {
    /**
     * Every click sends ClickFilter with the same fixed instance domain.
     */
    override operator fun invoke() = action(
        InvoiceCategoryDetailUiAction.ClickFilter(
            instanceDomain = "categoryDetail_category_click_"
        )
    )
}
