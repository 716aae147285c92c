package app.invoice2

import app.invoice.TaskBanner
import app.invoice.entity.Invoice

/**
 * UI model for invoice items
 */
data class InvoiceUiModel(
    val scannerLogEntity: Invoice,
    val isNewInvoice: Boolean,
    val hasGift: Boolean,
    val adPlacementStyle: TaskBanner?
)
