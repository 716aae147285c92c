/*
 * Adapts header entries of the invoice list to the list-item strategy by casting each generic item
 * to InvoiceListHeader, so it must only be handed headers or the cast throws. The key comes from
 * the header's hash code. Drawing goes through renderHeaderItem to renderHeader. The spacer slot
 * stays empty.
 */
package app.invoice.prize

import androidx.compose.runtime.Composable
import app.invoice.InvoiceListHeader
import app.invoice.InvoiceListItem
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice.ui2.InvoiceUiAction
import invoice.items.InvoiceItemStrategy

class InvoiceHeaderItem() : InvoiceItemStrategy {
    override fun key(data: InvoiceListItem): Any =
        hashKey(data as InvoiceListHeader)

    @Composable
    override fun draw(
        data: InvoiceListItem,
        index: Int,
        totalCount: Int,
        onAction: (InvoiceUiAction) -> Unit,
    ) {
        val count = totalCount
        renderHeaderItem(data as InvoiceListHeader, index, count, onAction)
    }

    override fun isSticky(): Boolean {
        return true
    }

    @Composable
    @Suppress("CognitiveComplexMethod")
    override fun drawExtras(data: InvoiceListItem, index: Int, totalCount: Int) {
        val count = totalCount
        renderSpacer(data as InvoiceListHeader, index, count)
    }

    @Composable
    fun renderHeaderItem(
        item: InvoiceListHeader,
        index: Int,
        totalCount: Int,
        onAction: (InvoiceUiAction) -> Unit,
    ) {
        // The index, count and action callback are accepted but unused, since a header row has no
        // interactive parts.
        val count = totalCount
        renderHeader(item)
    }

    @Composable
    fun renderSpacer(
        item: InvoiceListHeader,
        index: Int,
        count: Int,
    ) {
        // Headers draw nothing in the spacer slot.
    }

    /**
     * Headers whose hash codes collide would share one key.
     */
    fun hashKey(item: InvoiceListHeader): Any {
        return item.hashCode()
    }
}
