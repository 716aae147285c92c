/*
 * Turns user actions on a screen that requires linking a carrier into analytics logs, dialog state
 * and navigation events. Every action is logged first. A logout action only opens a confirmation
 * dialog, published through uiState. Binding or registering emits a NavigationEvent for the screen
 * to collect. Confirming the dialog runs authRepository.fetchSession through sendApiWithLoading,
 * and onLogoutComplete is passed as its successAction to stop the brimeFen checks and redirect.
 */
package app.login

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.brimefen.BrimeFenCheckManager
import app.button.ConfirmButtonType
import app.dialog.DialogUiState
import app.invoice.repository.AuthRepository
import app.resources2.ResourceIds2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2

class ForceLinkCarrierViewModel(
    private val authRepository: AuthRepository,
    private val brimeFenCheckManager: BrimeFenCheckManager,
) : ApiViewModel() {

    /**
     * Dialog state for the screen. It starts as a default DialogUiState, and showLogoutConfirm is
     * the only code here that replaces it.
     */
    private val _uiState = MutableStateFlow<DialogUiState>(DialogUiState())
    val uiState: StateFlow<DialogUiState> = _uiState.asStateFlow()

    /**
     * Uses copy, so DialogUiState fields not named here keep their values. A fresh
     * mutableStateOf(true) is created on each call, so the dialog is marked open again even after
     * an earlier one was closed.
     */
    private fun showLogoutConfirm() {
        _uiState.update {
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = ResourceIds2.logoutDialogTitle,
                messageRes = ResourceIds2.logoutDialogMessage,
                confirmTextRes = ResourceIds2.logoutDialogConfirm,
                cancelTextRes = ResourceIds2.cancel,
                onConfirm = ::onLogoutConfirmClick,
                onCancel = ::onLogoutCancelClick,
                confirmButtonType = ConfirmButtonType.Danger,
                cancelable = false
            )
        }
    }

    private fun onLogoutConfirmClick() {
        Analytics.logEvent("forceLinkCarrier_logoutConfirm_click_")
        logout()
    }

    private fun onLogoutCancelClick() {
        Analytics.logEvent("forceLinkCarrier_logoutCancel_click_")
    }

    /**
     * The confirm handler reaches this step only after the analytics event has been logged.
     */
    private fun logout() {
        sendApiWithLoading(
            apiAction = {
                authRepository.fetchSession()
            },
            successAction = ::onLogoutComplete
        )
    }

    /**
     * The Unit parameter matches fetchSession's result type, which successAction expects. Checking
     * stops before the redirect, so the checks are not left running after the user leaves the
     * screen.
     */
    private fun onLogoutComplete(isSuccess: Unit) {
        brimeFenCheckManager.stopChecking()
        BaseActivity2.getInstance().logoutAndRedirect()
        Analytics.logEvent("forceLinkCarrier__logout_")
    }

    /**
     * Work runs in viewModelScope, so any coroutine still pending is cancelled with the ViewModel.
     * The when covers each CarrierActions case and logs one analytics event per action.
     */
    fun onAction(action: CarrierActions) {
        viewModelScope.launch {
            when (action) {
                is CarrierActions.Logout -> {
                    Analytics.logEvent("forceLinkCarrier_logout_click_")
                    showLogoutConfirm()
                }

                is CarrierActions.BindExistingCarrier -> {
                    Analytics.logEvent("forceLinkCarrier_link_click_")
                    emitEvent(NavigationEvent.NavigateToBindCarrier)
                }

                is CarrierActions.RegisterNewCarrier -> {
                    Analytics.logEvent("forceLinkCarrier_apply_click_")
                    emitEvent(NavigationEvent.NavigateToRegisterCarrier)
                }

                is CarrierActions.OnResume -> {
                    Analytics.logEvent("forceLinkCarrier__pageview_")
                }
            }
        }
    }

    /**
     * Sent through emitEvent. The screen reacts to it by opening the bind flow or the register
     * flow.
     */
    sealed class NavigationEvent : ApiViewModel.ViewEvent() {
        data object NavigateToBindCarrier : NavigationEvent()
        data object NavigateToRegisterCarrier : NavigationEvent()
    }
}
