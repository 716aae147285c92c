/*
 * Adapts list rendering for InvoicePrizeHeader items: each strategy call casts the generic item to
 * a header, then delegates. Drawing goes through Content with clicks sent as OnPrizeHeaderClick,
 * keys come from hashCode, and extras add one spacer.
 */
package app.invoice.prize

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.invoice.InvoiceListItem
import app.invoice.InvoicePrizeHeader
import invoice.items.InvoiceItemStrategy
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice.ui2.InvoiceUiAction

class ListItemRenderer : InvoiceItemStrategy {

    /**
     * The item must be an InvoicePrizeHeader; any other type fails the cast with
     * ClassCastException.
     */
    override fun key(item: InvoiceListItem): Any {
        return itemKey(item as InvoicePrizeHeader)
    }

    @Composable
    override fun draw(
        item: InvoiceListItem,
        index: Int,
        totalCount: Int,
        onAction: (InvoiceUiAction) -> Unit
    ) {
        // Turns the header callback into a screen action, so a click reaches onAction carrying the
        // clicked header.
        renderItem(item as InvoicePrizeHeader,index, totalCount) { onAction(InvoiceScreenEvent.OnPrizeHeaderClick(it)) }
    }

    @Composable
    override fun drawExtras(item: InvoiceListItem, index: Int, totalCount: Int) {
        renderEmptyState(item as InvoicePrizeHeader, index, totalCount)
    }

    @Composable
    fun renderItem(
        item: InvoicePrizeHeader,
        index: Int,
        count: Int,
        onAction: (InvoicePrizeHeader) -> Unit
    ) {
        Content(item) { onAction(item) }
    }

    @Composable
    fun renderEmptyState(item: InvoicePrizeHeader, index: Int, count: Int) {
        // Adds 16dp of space only when priceSheet is exactly 0; otherwise nothing is drawn.
        if (item.priceSheet == 0) {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }



    /**
     * Headers with equal hash codes get the same key.
     */
    fun itemKey(item: InvoicePrizeHeader): Any {
        return item.hashCode()
    }

}
