/*
 * Links ForceAgreementManager to the UI. It exposes the manager's uiState and relays each
 * showDialog() emission as a ShowForceAgreementDialog event. A true emission calls confirm() on
 * the manager before the show event is emitted. onAction maps Dismiss to dismiss() and Show to
 * confirm().
 */
package app.brimefen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class ForceAgreementViewModel(
    private val forceAgreementManager: ForceAgreementManager
): ApiViewModel() {

    val uiState = forceAgreementManager.uiState()

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        forceAgreementManager.showDialog()
            .onEach {
                if(it) {
                    confirmAgreement()
                    emitEvent(UiEvent.ShowForceAgreementDialog(true))
                } else {
                    emitEvent(UiEvent.ShowForceAgreementDialog(false))
                }
            }
            .launchIn(viewModelScope)
    }

    private fun confirmAgreement() {
        forceAgreementManager.confirm()
    }

    fun onAction(action: ForceAgreementAction) {
        when(action) {
            ForceAgreementAction.Dismiss -> {
                forceAgreementManager.dismiss()
            }
            ForceAgreementAction.Show -> {
                forceAgreementManager.confirm()
            }
        }
    }
}
