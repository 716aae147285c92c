/*
 * Sealed set of row kinds for an invoice list: a section Header, an ItemInfo carrying invoice
 * fields and its own divider flag, and a standalone DividerItem.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

sealed class InvoiceListItem {
    data class Header(val title: String) : InvoiceListItem()
    data class ItemInfo(
        val invoiceNo: String,
        val title: String,
        val description: String,
        val amount: String,
        val showDivider: Boolean
    ) : InvoiceListItem()

    data object DividerItem : InvoiceListItem()
}
