package invoice.items

import androidx.compose.runtime.Composable
import app.invoice.InvoiceListItem
import app.invoice.ui2.InvoiceUiAction

/**
 * How the invoice book's list shows one kind of row (header, prize header, invoice card, task,
 * feature card): its stable key, whether it sticks to the top, the row and what follows it.
 */
interface InvoiceItemStrategy {
    fun key(item: InvoiceListItem): Any

    fun isSticky(): Boolean = false

    @Composable
    fun draw(item: InvoiceListItem, index: Int, totalCount: Int, onAction: (InvoiceUiAction) -> Unit)

    @Composable
    fun drawExtras(item: InvoiceListItem, index: Int, totalCount: Int)
}
