/*
 * Draws one invoice list entry as a data card and turns taps on it into analytics events plus UI
 * actions. The card's tap goes through handleBannerClick and its detail tap through
 * handleDetailClick, each logging an event before calling onAction. The allInvoiceData supplier is
 * only called when the detail tap happens, so the detail action gets the list as it stands at that
 * moment. drawExtras adds spacing below grouped cards.
 */
package app.invoice.prize

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import app.invoice.CardPosition
import app.invoice.InvoiceListData
import app.invoice.InvoiceListItem
import app.invoice.ui2.InvoiceUiAction
import invoice.items.InvoiceItemStrategy

class InvoiceBannerItem(
    private val allInvoiceData: () -> List<InvoiceListData>,
) : InvoiceItemStrategy {

    /**
     * The list key is the invoice number, so two entries with the same invoNo get the same key;
     * the cast throws if the item is not InvoiceListData.
     */
    override fun key(item: InvoiceListItem): Any = (item as InvoiceListData).data.invoNo

    @Composable
    override fun draw(item: InvoiceListItem, index: Int, totalCount: Int, onAction: (InvoiceUiAction) -> Unit) {
        item as InvoiceListData
        InvoiceDataCard(
            invoiceListData = item,
            onClickEvent = { handleBannerClick(item, index, onAction) },
            onDetailClick = { handleDetailClick(onAction, item) }
        )
    }

    private fun handleBannerClick(
        item: InvoiceListData,
        index: Int,
        onAction: (InvoiceUiAction) -> Unit
    ) {
        // Entries without an ad placement card ignore the tap entirely: no event is logged and no
        // action is sent.
        val adPlacementCard = item.adPlacementCard ?: return
        Analytics.logEvent(
            "myinvoice_invoiceBanner_click_",
            "index" to index,
            "task_id" to adPlacementCard.taskId,
        )
        onAction(InvoiceUiAction.OpenMission(adPlacementCard.taskId))
    }

    private fun handleDetailClick(
        onAction: (InvoiceUiAction) -> Unit,
        item: InvoiceListData
    ) {
        Analytics.logEvent("myinvoice_invoiceDetail_click_")

        // Each tap re-reads the supplier and unwraps every entry to its data, so the whole current
        // list is passed along with the tapped item.
        val allInvoiceList = allInvoiceData().map { it.data }

        onAction(InvoiceUiAction.ShowInvoiceDetail(item, allInvoiceList))
    }

    @Composable
    override fun drawExtras(item: InvoiceListItem, index: Int, totalCount: Int) {
        item as InvoiceListData
        val count = totalCount
        // Gap after the bottom card of a group, except for the last entry
        if (item.position == CardPosition.BOTTOM && count - 1 != index) {
            // With totalCount 5, a BOTTOM card at index 2 gets the 16dp gap, while one at index 4
            // gets none.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
