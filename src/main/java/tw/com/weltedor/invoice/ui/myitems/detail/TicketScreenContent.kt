/*
 * Renders the ticket detail screen for a TicketDetailActivity. It collects the uiState of
 * detailViewModel with lifecycle awareness, reads the current value, and passes it to
 * ScreenContent along with an event forwarder. The nested TicketActionReference turns each UiEvent
 * into an onEvent call on that view model.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import app.delivery.state.TicketDetailUiState
import app.myitems.UiEvent
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

class TicketScreenContent(private val activity: TicketDetailActivity) {

    class TicketActionReference(private val receiver: BelongingDetailViewModel) : Function1<UiEvent, Unit> {
        override fun invoke(event: UiEvent) {
            receiver.onEvent(event)
        }
    }

    @Composable
    fun renderContent(scope: BoxScope) {
        with(activity) {
            val viewModelState = detailViewModel
            val state = readState(viewModelState.uiState.collectAsStateWithLifecycle())
            // Keyed on the view model, so recomposition reuses the same forwarder and a new one is
            // built only when the view model instance changes.
            val actionFunction = remember(viewModelState) {
                TicketActionReference(viewModelState)
            }
            ScreenContent(uiState = state, onAction = actionFunction)
        }
    }

    private fun readState(stateFlow: State<TicketDetailUiState>): TicketDetailUiState {
        return stateFlow.value
    }
}
