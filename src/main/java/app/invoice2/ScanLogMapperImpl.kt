/*
 * Turns a list of invoices into UI models, one per element and in the same order. For each
 * invoice, two number lookups mark it as new or as having a gift. An ad placement lookup by term
 * and number may attach a banner whose shape comes from the remote config style.
 */
package app.invoice2

import app.invoice.TaskBanner
import app.invoice.TaskType
import app.invoice.entity.Invoice
import app.invoice3.AdPlacementCache
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceNoSet
import app.remoteconfig.InvoiceRemoteConfig

class ScanLogMapperImpl(
    private val newInvoiceManager: InvoiceCache,
    private val matchingInvoiceStateRepository: InvoiceNoSet,
    private val adPlacementManager: AdPlacementCache,
    private val remoteConfigManager: InvoiceRemoteConfig
) : ListTransformer {
    /**
     * Runs three independent lookups per invoice, then packs them with the invoice itself into one
     * model.
     */
    private fun buildItem(invoice: Invoice): InvoiceUiModel {
        val isNewInvoice = isNewInvoice(invoice.invoNo)
        // The matching-set result is stored in the model's hasGift field.
        val hasMatchingInvoice = hasMatchingInvoice(invoice.invoNo)
        val taskBanner = loadAd(invoice.invoTerm, invoice.invoNo)

        return InvoiceUiModel(
            scannerLogEntity = invoice,
            isNewInvoice = isNewInvoice,
            hasGift = hasMatchingInvoice,
            adPlacementStyle = taskBanner
        )
    }

    // The banner variant is chosen by the remote config style.
    private fun loadAd(term: Int, invoiceNo: String): TaskBanner? {
        // Placements are looked up by the invoice's term and number, so they are resolved per
        // invoice.
        val placement = adPlacementManager.findPlacement(
            term = term.toString(),
            invoiceNumber = invoiceNo
        )

        // With no placement there is no banner, whatever style the config reports.
        placement ?: return null

        // The style is read again for every invoice, and each branch copies the placement's title
        // and taskId.
        return when (remoteConfigManager.getInvoiceBannerStyle()) {
            TaskType.ANIMATED_ICON -> {
                TaskBanner.Animated(
                    title = placement.title,
                    taskId = placement.taskId
                )
            }
            TaskType.STATIC_ICON -> {
                TaskBanner.Static(
                    title = placement.title,
                    taskId = placement.taskId
                )
            }
            // Only the Banner variant carries the placement's image URL.
            TaskType.BANNER -> {
                TaskBanner.Banner(
                    title = placement.title,
                    taskId = placement.taskId,
                    imageUrl = placement.image
                )
            }
        }
    }

    private fun hasMatchingInvoice(invoiceNo: String): Boolean {
        return matchingInvoiceStateRepository.containsInvoiceNo(invoiceNo)
    }

    private fun isNewInvoice(invoiceNo: String): Boolean {
        return newInvoiceManager.containsInvoiceNo(invoiceNo)
    }

    /**
     * Each element is cast to Invoice, so any other element type throws and aborts the whole list;
     * an empty list returns an empty list.
     */
    override fun transform(scannerLogEntities: List<*>): List<InvoiceUiModel> {
        return scannerLogEntities.map { buildItem(it as Invoice) }
    }
}
