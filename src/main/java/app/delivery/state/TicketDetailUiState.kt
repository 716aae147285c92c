/*
 * Ticket detail screen state; the model and empty type default to null and both flags to false.
 */
package app.delivery.state

import app.ui.empty.EmptyType
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel

data class TicketDetailUiState(
    val lightOnState: Boolean = false,
    val ticketDetailUiModel: TicketDetailUiModel? = null,
    val emptyType: EmptyType? = null,
    val isLoading: Boolean = false,
)
