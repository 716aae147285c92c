/*
 * Routes each list item to the strategy registered for its exact runtime class and returns that
 * strategy's key for the item.
 */
package invoice.items

import app.invoice.InvoiceListHeader
import app.invoice.InvoicePrizeHeader
import app.invoice.prize.InvoiceBannerItem
import app.invoice.prize.InvoiceFeatureItem
import app.invoice.prize.InvoiceHeaderItem
import app.invoice.prize.InvoiceTaskItem
import app.invoice.prize.ListItemRenderer

class ItemHandlerRouter(allInvoiceData: () -> List<app.invoice.InvoiceListData>) {
    /**
     * Lookup uses item::class, so a subclass of a listed type finds no entry; only the banner
     * strategy receives the data supplier.
     */
    private val handlers = mapOf(
        InvoiceListHeader::class to InvoiceHeaderItem(),
        InvoicePrizeHeader::class to ListItemRenderer(),
        app.invoice.InvoiceListData::class to InvoiceBannerItem(allInvoiceData),
        app.invoice.InvoiceListTask::class to InvoiceTaskItem(),
        app.invoice.InvoiceFeature::class to InvoiceFeatureItem()
    )

    /**
     * For example, an InvoiceFeature item resolves to InvoiceFeatureItem, and its key result is
     * returned unchanged.
     */
    fun handle(item: app.invoice.InvoiceListItem): Any? =
        handlerFor(item).key(item)

    /**
     * Unlisted types throw IllegalArgumentException.
     */
    fun handlerFor(item: app.invoice.InvoiceListItem): InvoiceItemStrategy =
        handlers[item::class]
            ?: throw IllegalArgumentException("Unknown item type: ${item::class.simpleName}")
}
