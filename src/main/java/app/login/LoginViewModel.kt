/*
 * Turns login-screen user events into analytics logs, UI-state changes and one-off navigation
 * events. All state sits in one MutableStateFlow that is exposed read-only as uiState and changed
 * only through update with copy. Login and signup are gated on the agreement checkbox: when it is
 * unchecked, the dialog opens and the blocked action is kept in pendingAction. Agreeing in the
 * dialog replays that action, while disagreeing or dismissing discards it. Deep-link app events
 * also come through here, and only mission-detail targets are forwarded.
 */
package app.login

import android.os.Build
import app.analytics.Analytics
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.theme3.TermsSaveModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

class LoginViewModel : ApiViewModel() {

    /**
     * Starts unchecked, with no dialog and no pending action.
     */
    private val _uiState = MutableStateFlow(LoginIndexUiState())
    val uiState: StateFlow<LoginIndexUiState> = _uiState.asStateFlow()

    /**
     * Most branches log an analytics event first; the dismiss and app-event branches log nothing.
     */
    fun handleAction(action: CarrierEvent) {
        when (action) {
            // --- 獨立事件分支 ---
            CarrierEvent.OnResume -> Analytics.logEvent("login__pageview_")
            CarrierEvent.OnDialogVisible -> Analytics.logEvent("login_agreementDialog_view_")
            CarrierEvent.OnDialogAgreementLinkClick -> {
                Analytics.logEvent("login_agreementDialogTerm_click_")
                emitEvent(NavigationEvent.OpenAgreementLink)
            }

            // --- 登入與註冊按鈕 ---
            is CarrierEvent.OnCarrierLoginClick -> {
                Analytics.logEvent("login_carrierLogin_click_")
                // If the box is unchecked, navigation is held back and CARRIER_LOGIN is remembered
                // so that agreeing in the dialog can resume it; signup below follows the same
                // pattern.
                if (_uiState.value.isAgreementChecked) {
                    emitEvent(NavigationEvent.NavigateToCarrierLogin)
                } else {
                    _uiState.update { it.copy(showAgreementDialog = true, pendingAction = CarrierMode.CARRIER_LOGIN) }
                }
            }
            is CarrierEvent.OnCarrierSignupClick -> {
                Analytics.logEvent("login_carrierSignup_click_")
                if (_uiState.value.isAgreementChecked) {
                    emitEvent(NavigationEvent.NavigateToCarrierSignup)
                } else {
                    _uiState.update { it.copy(showAgreementDialog = true, pendingAction = CarrierMode.CARRIER_SIGNUP) }
                }
            }

            // --- 條款相關 ---
            is CarrierEvent.OnAgreementCheckedChange -> {
                // For example, checking the box logs login_agreement_select_ and unchecking it
                // logs login_agreement_unselect_.
                Analytics.logEvent("login_agreement_${if (action.isChecked) "select" else "unselect"}_")
                _uiState.update { it.copy(isAgreementChecked = action.isChecked) }
                // Only checking writes to preferences; unchecking changes the flag but leaves the
                // stored terms record as it was.
                if (action.isChecked) {
                    // Reuses the version already stored, so the saved record keeps that version.
                    val version = AppPreferences.getTerms().getVersionValue()
                    AppPreferences.setTerms(TermsSaveModel(version, "privacy_policy", 404))
                }
            }
            is CarrierEvent.OnAgreementLinkClick -> {
                Analytics.logEvent("login_term_click_")
                emitEvent(NavigationEvent.OpenAgreementLink)
            }

            // --- Dialog 相關 ---
            is CarrierEvent.OnAgreementDialogAgree -> {
                Analytics.logEvent("login_agreementDialogAgree_click_")
                // This update leaves pendingAction alone, so the read below still sees the action
                // that opened the dialog.
                _uiState.update { it.copy(isAgreementChecked = true, showAgreementDialog = false) }
                // 執行之前被攔截的動作
                when (_uiState.value.pendingAction) {
                    CarrierMode.CARRIER_LOGIN -> emitEvent(NavigationEvent.NavigateToCarrierLogin)
                    CarrierMode.CARRIER_SIGNUP -> emitEvent(NavigationEvent.NavigateToCarrierSignup)
                    null -> { /* No action */ }
                }
                // Cleared only after emitting, so a later agree with no new blocked click emits
                // nothing.
                _uiState.update { it.copy(pendingAction = null) }
            }

            is CarrierEvent.OnAgreementDialogDisagree -> {
                Analytics.logEvent("login_agreementDialogDisagree_click_")
                // Both disagree and dismiss drop the blocked action without touching the checkbox.
                _uiState.update { it.copy(showAgreementDialog = false, pendingAction = null) }
            }

            is CarrierEvent.OnAgreementDialogDismiss -> {
                _uiState.update { it.copy(showAgreementDialog = false, pendingAction = null) }
            }

            // --- AppEvent 分支 ---
            is CarrierEvent.HandleAppEvent -> {
                val appEvent = action.appEvent
                if (appEvent is AppEvent.DeepLinkIntent) {
                    val intent = appEvent.intent
                    // Missing extras or a missing key give null; TIRAMISU and later use the typed
                    // getParcelable, while earlier versions use the untyped one.
                    val originalRoute = intent.extras?.let { extras ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable("deeplink_target", InvoiceScreenRoute::class.java)
                        } else {
                            extras.getParcelable<InvoiceScreenRoute>("deeplink_target")
                        }
                    }
                    if (originalRoute != null) {
                        // Other routes are ignored; the source extra may be null.
                        if (originalRoute is InvoiceScreenRoute.MissionDetailRoute) {
                            val from = intent.getStringExtra("source")
                            emitEvent(NavigationEvent.ProcessDeeplink(originalRoute, from))
                        }
                    }
                }
            }
        }
    }

    /**
     * One-off navigation requests passed to emitEvent instead of being stored in uiState.
     */
    sealed class NavigationEvent : ApiViewModel.ViewEvent() {
        data object NavigateToCarrierLogin : NavigationEvent()

        data object NavigateToCarrierSignup : NavigationEvent()

        data object OpenAgreementLink : NavigationEvent()

        data class ProcessDeeplink(
            val target: InvoiceScreenRoute,
            val source: String?
        ) : NavigationEvent()
    }
}
