package app.brimefen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * ViewModel that drives the carrier link check and emits navigation events
 * @param brimeFenCheckManager The manager to handle carrier link check logic
 */
class BrimeFenCheckViewModel(
    private val brimeFenCheckManager: BrimeFenCheckManager
) : ApiViewModel() {

    val checkState: StateFlow<BrimeFenCheckState> = brimeFenCheckManager.stateFlow

    init {
        // Only true produces an event, and false decisions are ignored. Collection runs in
        // viewModelScope, so it stops when the ViewModel is cleared.
        brimeFenCheckManager.navigationEventsFlow
            .onEach { shouldNavigate ->
                if (shouldNavigate) emitEvent(BrimeFenEvent.NavigateToBrimeFen)
            }
            .launchIn(viewModelScope)
    }
    
    /**
     * Handle carrier link check actions
     */
    fun handleAction(action: BrimeFenAction) {
        when (action) {
            BrimeFenAction.Check -> {
                // The check runs in viewModelScope, so clearing the ViewModel cancels a fetch
                // still in progress.
                brimeFenCheckManager.checkBrimeFen(viewModelScope)
            }

            BrimeFenAction.Dismiss -> {
                // Dismiss clears only the navigation flag and does not reset
                // hasShownBrimeFenScreen.
                brimeFenCheckManager.reset()
            }

            BrimeFenAction.MarkShown -> {
                brimeFenCheckManager.markShown()
            }
        }
    }
    
    /**
     * Events for carrier link navigation
     */
    sealed class BrimeFenEvent : ViewEvent() {
        data object NavigateToBrimeFen : BrimeFenEvent()
    }
}
