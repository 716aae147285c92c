/*
 * Handles feature entries in the invoice list by drawing each one with showInvoiceCard and always
 * adding a 16dp gap below it, whatever its position. Card events are passed to onAction unchanged.
 */
package app.invoice.prize

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.invoice.InvoiceFeature
import app.invoice.InvoiceListItem
import app.invoice.ui2.InvoiceUiAction
import invoice.items.InvoiceItemStrategy

class InvoiceFeatureItem : InvoiceItemStrategy {

    @Composable
    override fun draw(item: InvoiceListItem, index: Int, totalCount: Int, onAction: (InvoiceUiAction) -> Unit) {
        // The cast throws for anything that is not an InvoiceFeature.
        showInvoiceCard(feature = item as InvoiceFeature, onAction = { action -> onAction(action) })
    }

    @Composable
    override fun drawExtras(item: InvoiceListItem, index: Int, totalCount: Int) {
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * The key is the item's hash code, so equal feature items share a key.
     */
    override fun key(item: InvoiceListItem): Any = item.hashCode()
}
