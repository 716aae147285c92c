/*
 * Decides whether a member still has to link a carrier and publishes that decision. checkBrimeFen
 * runs in the caller's scope. It emits false at once when no member id is stored. Otherwise it
 * sets isChecking, clears the session, syncs, and tests the returned member's carrier code. The
 * flags live in one StateFlow that the other methods edit by copy, while each check's decision
 * goes out on a SharedFlow.
 */
package app.brimefen

import app.invoice.repository.InvoiceRepository2
import app.member.Member
import app.network.result.ResultDispatcher
import app.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BrimeFenCheckManager(
    private val memberRepository: InvoiceRepository2
) {
    // Current check state
    private val _state = MutableStateFlow(BrimeFenCheckState())
    val stateFlow: StateFlow<BrimeFenCheckState> = _state.asStateFlow()
    
    // Navigation events
    private val _navigationEvents = MutableSharedFlow<Boolean>()
    /**
     * With no replay, an emit made while nothing collects is dropped.
     */
    val navigationEventsFlow: SharedFlow<Boolean> = _navigationEvents.asSharedFlow()
    
    /**
     * Checks whether the member still has to link a carrier and emits the navigation decision
     */
    fun checkBrimeFen(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            if (!isBrimeFenEnabled()) {
                _navigationEvents.emit(false)
                return@launch
            }
            
            // Set checking state
            _state.update { it.copy(isChecking = true) }
            
            // Clear the repository session before fetching the member
            memberRepository.clearSession()
            
            // Only onSuccess writes this, so it stays false when the sync fails.
            var shouldNavigate = false
            
            ResultDispatcher.handle(
                scope = coroutineScope,
                block = { memberRepository.syncInvoices() },
                onSuccess = { data ->
                    val member = data as Member
                    shouldNavigate = member.carrier?.code.isNullOrEmpty()
                    _state.update { 
                        // Navigation is needed when carrier is null or its code is null or empty.
                        it.copy(
                            shouldNavigateToBrimeFen = shouldNavigate,
                            isChecking = false
                        )
                    }
                },
                onError = { _: Exception -> 
                    _state.update { it.copy(isChecking = false) }
                }
            )
            
            // Emits false unless onSuccess has set the flag by the time handle returns.
            _navigationEvents.emit(shouldNavigate)
        }
    }

    fun reset() {
        // Only the navigation flag is cleared. hasShownBrimeFenScreen keeps its value.
        _state.update { it.copy(shouldNavigateToBrimeFen = false) }
    }

    fun markShown() {
        _state.update { it.copy(hasShownBrimeFenScreen = true) }
    }

    /**
     * Unlike reset, this also clears hasShownBrimeFenScreen and leaves isChecking untouched.
     */
    fun stopChecking() {
        _state.update {
            it.copy(
                shouldNavigateToBrimeFen = false,
                hasShownBrimeFenScreen = false
            )
        }
    }
    
    /**
     * The check runs only when preferences hold a member id.
     */
    private fun isBrimeFenEnabled(): Boolean {
        return AppPreferences.hasMemberId()
    }
}
