package app.invoice2

import app.invoice.TaskBanner
import app.invoice.TaskType
import app.invoice.entity.Invoice
import app.invoice3.AdPlacementCache
import app.invoice3.InvoiceCache
import app.invoice3.InvoiceNoSet
import app.remoteconfig.InvoiceRemoteConfig

/**
 * Maps each scanned invoice to a UI model with its new and matched flags and an optional banner,
 * looked up by invoice number.
 */
class ScanLogMapperImpl(
    private val newInvoiceManager: InvoiceCache,
    private val matchingInvoiceStateRepository: InvoiceNoSet,
    private val adPlacementManager: AdPlacementCache,
    private val remoteConfigManager: InvoiceRemoteConfig
) : ListTransformer {
    private fun buildItem(invoice: Invoice): InvoiceUiModel {
        val isNewInvoice = isNewInvoice(invoice.getInvoiceNo())
        val hasMatchingInvoice = hasMatchingInvoice(invoice.getInvoiceNo())
        val taskBanner = loadAd(invoice.getPlacementId(), invoice.getInvoiceNo())

        return InvoiceUiModel(
            invoice = invoice,
            isNew = isNewInvoice,
            isMatched = hasMatchingInvoice,
            adBanner = taskBanner
        )
    }

    // The banner variant is chosen by the remote config style.
    private fun loadAd(placementId: Int, invoiceNo: String): TaskBanner? {
        // The invoice number is passed as the display page, so placements are resolved per
        // invoice.
        val placement = adPlacementManager.findPlacement(
            taskId = placementId.toString(),
            displayPage = invoiceNo
        )

        // With no placement there is never a banner, whatever style is configured.
        placement ?: return null

        // The when has no else branch, so a new TaskType value will not compile until it gets a
        // branch here. Only BANNER carries an image.
        return when (remoteConfigManager.getInvoiceBannerStyle()) {
            TaskType.ANIMATED_ICON -> {
                TaskBanner.AnimatedTaskBanner(
                    title = placement.getTitle(),
                    taskId = placement.getTaskId()
                )
            }
            TaskType.STATIC_ICON -> {
                TaskBanner.StaticTaskBanner(
                    title = placement.getTitle(),
                    taskId = placement.getTaskId()
                )
            }
            TaskType.BANNER -> {
                TaskBanner.BannerTask(
                    title = placement.getTitle(),
                    taskId = placement.getTaskId(),
                    image = placement.getImage()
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
     * Returns one model per invoice, in input order. An empty list gives an empty list.
     */
    override fun transform(scannerLogEntities: List<Invoice>): List<InvoiceUiModel> {
        return scannerLogEntities.map { buildItem(it) }
    }
}
