package app.invoice.prize

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.invoice.InvoiceFeature
import app.invoice.ui2.InvoiceFeatureEvent
import invoice.items.InvoiceItemStrategy

class InvoiceFeatureItem : InvoiceItemStrategy<InvoiceFeature, InvoiceFeatureEvent> {

    @Composable
    override fun bindItem(item: InvoiceFeature, index: Int, count: Int, onAction: (InvoiceFeatureEvent) -> Unit) {
        showInvoiceCard(feature = item, onAction = { action -> onAction(action) })
    }

    @Composable
    override fun bindSpacer(item: InvoiceFeature, index: Int, count: Int) {
        // Every feature, including the last one, is followed by a 16 dp gap.
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * The key is the item's hash, so two equal features produce the same key.
     */
    override fun getItemKey(item: InvoiceFeature): Any = item.hashCode()
}
