/*
 * Defines the closed set of events the invoice screen raises, each carrying only what its handler
 * needs. Because the class is sealed, a when over it can cover every case with no else branch.
 */
package app.invoice.ui2

import app.invoice.InvoiceFeature
import app.invoice.InvoiceListTask
import app.invoice.InvoicePrizeHeader
import app.model.InvoiceTask
import app.model.TaskType

sealed class InvoiceScreenEvent : InvoiceUiAction() {

    data class OnCountDownBoardClick(
        val invoiceFeature: InvoiceFeature,
    ) : InvoiceScreenEvent()

    /**
     * Carries no payload, so one shared instance serves every hint click.
     */
    data object OnPrizeHintClick : InvoiceScreenEvent()

    data class OnPrizeHeaderClick(
        val prizeHeader: InvoicePrizeHeader,
    ) : InvoiceScreenEvent()

    data class OnAdvertisementItemClick(
        val taskActionType: TaskType,
        val taskId: Int,
        val taskTitle: String,
    ) : InvoiceScreenEvent()

    data class TrackAdvertisementViewEvent(
        val task: InvoiceTask,
        val taskActionType: TaskType,
    ) : InvoiceScreenEvent()

    data class OnAdvertisementButtonClick(
        val invoiceListTask: InvoiceListTask,
    ) : InvoiceScreenEvent()

}
