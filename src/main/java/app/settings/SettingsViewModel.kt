/*
 * Drives a privacy and push settings screen. onAction maps each user action to analytics logging,
 * a navigation event sent through emitEvent, or a state change. Biometric and notification flags
 * share one StateFlow of PrivacySettingUiState, which is always changed through copy so untouched
 * fields keep their values. Turning biometrics on only emits a prompt event and is stored once
 * BiometricConfirmed arrives, while turning it off is stored at once; notification state is read
 * from the member repository on page view and written back when the push switch changes.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.dialog.DialogUiState
import app.invoice.repository.InvoiceRepository2
import app.member.Member
import app.preferences.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.StateFlags

class SettingsViewModel(
    private val memberRepository: InvoiceRepository2,
    private val systemCapabilityChecker: StateFlags,
) : ApiViewModel() {
    /**
     * Holds the notification flags as well as the biometric ones; isLoggedIn is read from
     * AppPreferences once, when the view model is created.
     */
    private val _biometricState =
        MutableStateFlow(PrivacySettingUiState(isLoggedIn = AppPreferences.hasMemberId()))
    val biometricState: StateFlow<PrivacySettingUiState> = _biometricState.asStateFlow()

    private val _invoicePushState = MutableStateFlow(DialogUiState())
    val invoicePushStateFlow: StateFlow<DialogUiState> = _invoicePushState.asStateFlow()

    fun onAction(action: SettingsAction) {
        when (action) {
            SettingsAction.Back -> emitEvent(SettingsNavigationEvent.NavigateBack)
            is SettingsAction.BiometricSwitch -> {
                val enable = if (action.enabled) "on" else "off"
                Analytics.logEvent("setting_biometrics_switch_", "status" to enable)
                if (action.enabled) {
                    emitEvent(SettingsNavigationEvent.ShowBiometricPrompt)
                } else {
                    setBiometricEnabled(false)
                }
            }

            is SettingsAction.InvoicePushSwitch -> {
                val enable = if (action.enabled) "on" else "off"
                Analytics.logEvent("setting_invoicePush_switch_", "status" to enable)
                setInvoicePushEnabled(action.enabled)
            }

            SettingsAction.AccountSettingClick -> {
                Analytics.logEvent("setting_accountSetting_click_")
                emitEvent(SettingsNavigationEvent.NavigateToAccountManagement)
            }

            SettingsAction.BiometricConfirmed -> setBiometricEnabled(true)
            // Without a stored member id, nothing is loaded and the state keeps its defaults.
            SettingsAction.PageView -> {
                Analytics.logEvent("privacyAndPush__pageview_")
                if (AppPreferences.hasMemberId().not()) {
                    return
                }
                // The two results are fetched one after the other, and the state is written once
                // with both.
                viewModelScope.launch {
                    val isSupported = isBiometricSupported()
                    val notificationState = loadNotificationEnabled()
                    updateState(isSupported, notificationState)
                }
            }

            SettingsAction.SystemPushClick -> {
                Analytics.logEvent("setting_systemPush_click_")
                emitEvent(SettingsNavigationEvent.OpenAppNotificationSetting)
            }

            // Reads the stored preference and the device capability again, for example after the
            // app returns to the foreground.
            SettingsAction.RefreshBiometric -> {
                _biometricState.update {
                    it.copy(
                        isBiometricEnabled = AppPreferences.isFingerPrintEnabled,
                        isDeviceBiometricCapable = systemCapabilityChecker.isPending()
                    )
                }
            }
        }
    }

    // Stays false when the request fails.
    private suspend fun loadNotificationEnabled(): Boolean {
        var isNotificationEnabled: Boolean = false
        // The local is read after sendApiAsync returns, so it holds the server value only if
        // successAction has run by then. A result that is not a Member makes the cast throw.
        sendApiAsync(
            apiAction = {
                memberRepository.syncInvoices()
            },
            successAction = {
                isNotificationEnabled = (it as Member).isInvoiceNotificationSubscribed
            }
        )
        return isNotificationEnabled
    }

    private fun isBiometricSupported(): Boolean {
        return systemCapabilityChecker.isSuccessful()
    }

    /**
     * The preference is written before the state, so any later read of AppPreferences matches what
     * the screen shows.
     */
    private fun setBiometricEnabled(enabled: Boolean) {
        AppPreferences.isFingerPrintEnabled = enabled
        _biometricState.update { it.copy(isBiometricEnabled = enabled) }
    }

    private fun setInvoicePushEnabled(enabled: Boolean) {
        // On success, the state takes the subscription flag returned by the server rather than the
        // requested one. On error, it reverts to the opposite of the request: a failed attempt to
        // turn push on leaves it off.
        sendApiWithLoading(
            apiAction = { memberRepository.updateMemberProfile(subscribed = enabled) },
            successAction = { updateState(true, (it as Member).isInvoiceNotificationSubscribed) },
            errorAction = {
                updateState(true, !enabled)
                it.emitError()
            }

        )
    }

    /**
     * Changes only the two notification fields and leaves the biometric fields as they are.
     */
    private fun updateState(systemNotificationEnabled: Boolean, notificationEnabled: Boolean) {
        _biometricState.update {
            it.copy(
                isNotificationEnabled = notificationEnabled,
                isSystemNotificationEnabled = systemNotificationEnabled
            )
        }
    }

    /**
     * One-off events for the screen, sent through emitEvent rather than held in state.
     */
    sealed class SettingsNavigationEvent : ViewEvent() {
        data object NavigateBack : SettingsNavigationEvent()
        data object ShowBiometricPrompt : SettingsNavigationEvent()
        data object NavigateToAccountManagement : SettingsNavigationEvent()
        data object OpenAppNotificationSetting : SettingsNavigationEvent()
    }
}
