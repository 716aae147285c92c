package tw.com.weltedor.invoice.ui.myitems.detail

import app.delivery.state.TicketDetailUiState
import myitems.TicketDetailUiAction
import screen.BaseScreenScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

class TicketScreenContent(private val activity: TicketDetailActivity) {

    class TicketActionReference(private val receiver: BelongingDetailViewModel) : Function1<TicketDetailUiAction, Unit> {
        override fun invoke(event: TicketDetailUiAction) {
            receiver.onAction(event)
        }
    }

    @Composable
    fun renderContent(scope: BaseScreenScope) {
        with(activity) {
            val viewModelState = belongingDetailViewModel
            // Collection runs only while the lifecycle is at least STARTED. Reading value here
            // makes this composable recompose on each new state.
            val state = readState(viewModelState.getState().collectAsStateWithLifecycle())
            // Keyed on the view model, so recompositions reuse one callback instance. It is
            // rebuilt only if the view model changes.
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
