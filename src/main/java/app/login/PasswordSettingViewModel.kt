/*
 * Keeps the password-setting screen state in a private MutableStateFlow exposed read-only, and
 * turns each UI action from dispatchAction into state changes, analytics events and navigation
 * events. A send click goes ahead only when the policy box is checked; it then asks the observer
 * to validate through RequestValidation, and any errors come back as a ValidationErrors action.
 * UpdatePasswordClick calls renewSession through sendApiWithLoading. Success emits
 * UpdateCredentialsRequest and posts a reload event. Failure counts INVALID_CREDENTIALS server
 * errors, and the third one opens the reset dialog. A PaymentRequest result is logged and then
 * opens the success dialog, whose confirm button emits UpdatePasswordSuccess.
 */
package app.login

import analytics.Analytics
import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.button.ConfirmButtonType
import app.dialog.DialogUiState
import app.invoice.repository.InvoiceRepository2
import app.member.Carrier
import app.model3.LoginResult
import app.payment.service.PaymentService
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.EventBus
import validation.ValidationError

internal class PasswordSettingViewModel(
    private val memberRepository: InvoiceRepository2,
    private val credentialManager: PaymentService
) : ApiViewModel() {

    /**
     * Counts server errors whose body is INVALID_CREDENTIALS for the life of this ViewModel.
     * Nothing in this class resets it, so once it reaches 3, every later such failure reopens the
     * reset dialog.
     */
    private var attemptCount = 0

    /**
     * Starts blank; phoneNumber and the notice flag are filled only when a PageView action calls
     * refreshUiState.
     */
    private val uiState = MutableStateFlow(
        UpdateCarrierPasswordUiState(
            password = "",
            phoneNumber = "",
            isUpdatePasswordNoticeShow = false,
            isPasswordVisible = false,
            isPolicyChecked = false,
            passwordError = null,
        )
    )
    val uiStateFlow =  uiState.asStateFlow()

    /**
     * Read once, when the ViewModel is constructed, so later changes to the stored phone are not
     * seen here.
     */
    private val phoneNumber = AppPreferences.memberPhone

    /**
     * Events emitted for the observer to act on; RequestValidation and UpdateCredentialsRequest
     * carry data for work done outside this class.
     */
    sealed class NavigationEvent: ApiViewModel.ViewEvent() {
        data class RequestValidation(val phone: String, val password: String) : NavigationEvent()
        data class UpdateCredentialsRequest(val username: String, val password: String) : NavigationEvent()
        data object NavigateToForgetPassword : NavigationEvent()
        data object NavigateToPrivacyPolicy : NavigationEvent()
        data object NavigateBack : NavigationEvent()
        data object UpdatePasswordSuccess : NavigationEvent()
    }

    private val _successDialogState = MutableStateFlow(
        DialogUiState()
    )
    val successDialogStateFlow: StateFlow<DialogUiState> = _successDialogState.asStateFlow()
    /**
     * The dialog text and button handlers are fixed at creation; afterwards only openDialog
     * changes, through setResetDialogVisible.
     */
    private val _resetDialogState = MutableStateFlow(
        DialogUiState(
            titleRes = R.string.reset_password_dialog_title,
            messageRes = R.string.reset_password_dialog_message,
            confirmTextRes = R.string.reset_password,
            cancelTextRes = R.string.later,
            onConfirm = { onResetPasswordClick() },
            onCancel = { onResetPasswordLaterClick() },
        )
    )
    val resetDialogStateFlow: StateFlow<DialogUiState> = _resetDialogState.asStateFlow()

    private fun onResetPasswordClick() {
        Analytics.instance.logEvent("passwordSetting_resetPwdGo_click_")
        emitEvent(NavigationEvent.NavigateToForgetPassword)
    }

    private fun onResetPasswordLaterClick() {
        Analytics.instance.logEvent("passwordSetting_resetPwdLater_click_")
        setResetDialogVisible(false)
    }


    /**
     * Single entry point from the UI; each action is routed to one handler or emits one event.
     */
    fun dispatchAction(action: PasswordSettingAction) {

        when (action) {
            is PasswordSettingAction.PasswordChanged -> {
                setPassword(action.password)
            }

            is PasswordSettingAction.TogglePasswordVisibility -> {
                togglePasswordVisibility()
            }

            is PasswordSettingAction.AgreementChanged -> {
                setAgreementChecked(action.isChecked)
            }

            is PasswordSettingAction.SendClick -> {
                onSendClick()
            }

            is PasswordSettingAction.ValidationErrors -> {
                showValidationErrors(action.errors)
            }

            is PasswordSettingAction.BackClick -> {
                emitEvent(NavigationEvent.NavigateBack)
            }

            is PasswordSettingAction.UpdatePasswordClick -> {
                updatePassword(action.password)
            }

            is PasswordSettingAction.ForgetPasswordClick -> {
                Analytics.instance.logEvent("passwordSetting_forgetPassword_click_")
                emitEvent(NavigationEvent.NavigateToForgetPassword)
            }

            is PasswordSettingAction.PrivacyPolicyClick -> {
                Analytics.instance.logEvent("passwordSetting_term_click_")
                emitEvent(NavigationEvent.NavigateToPrivacyPolicy)
            }

            // Logging the page view also refreshes state, so the phone and the notice flag reflect
            // the current preferences.
            PasswordSettingAction.PageView -> {
                Analytics.instance.logEvent("passwordSetting__pageview_")
                refreshUiState()
            }
            is PasswordSettingAction.PaymentRequest -> {
                // Runs in viewModelScope, so the call is cancelled if the ViewModel is cleared;
                // the result is logged first and then drives the dialog.
                viewModelScope.launch {
                    val result = credentialManager.requestPayment(action.activity,action.amount, action.orderNo)
                    handleSavePasswordResult(result)
                    handleAuthResult(result)
                }
            }
        }
    }

    private fun setPassword(password: String) {
        uiState.update { it.copy(password = password, passwordError = null) }
    }

    private fun togglePasswordVisibility() {
        uiState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
    }

    private fun setAgreementChecked(checked: Boolean) {
        if (checked) {
            Analytics.instance.logEvent("passwordSetting_agreement_select_")
        }else{
            Analytics.instance.logEvent("passwordSetting_agreement_unselect_")
        }

        uiState.update { it.copy(isPolicyChecked = checked) }
    }

    private fun onSendClick() {
        Analytics.instance.logEvent("passwordSetting_send_click_")

        // Reads a snapshot of the state; with the policy unchecked, the click does nothing beyond
        // the analytics event already logged.
        uiState.value.let { state ->
            if (!state.isPolicyChecked) {
                return
            }
            // Sends the phoneNumber field read at construction, not state.phoneNumber, together
            // with the password currently typed.
            emitEvent(NavigationEvent.RequestValidation(phoneNumber, state.password))
        }
    }

    private fun showValidationErrors(errors: List<*>) {
        // Only the presence of a ValidationError matters: any one maps to the single
        // invoice_carrier_error id. For example, ["x", ValidationError] gives that id, while []
        // gives null and clears the error.
        uiState.update { it.copy(passwordError = errors.filterIsInstance<ValidationError>().firstOrNull()?.let { R.string.invoice_carrier_error }) }
    }

    private fun updatePassword(password: String) {
        // The password argument, not uiState.password, is sent to renewSession and later forwarded
        // in UpdateCredentialsRequest.
        sendApiWithLoading(
            apiAction = { memberRepository.renewSession(password) },
            errorAction = { onUpdatePasswordError(it) },
            successAction = { onUpdatePasswordSuccess(password, it as Carrier) },
        )
    }

    private fun onUpdatePasswordError(e: Exception) {
        handleError(e)
    }

    private fun onUpdatePasswordSuccess(password: String, carrier: Carrier) {
        Analytics.instance.logEvent("updatePassword_success")
        // Hands the phone and the new password to the observer, then posts
        // ReloadBarcodePasswordStatus on the EventBus for other listeners.
        emitEvent(NavigationEvent.UpdateCredentialsRequest(phoneNumber, password))
        EventBus.post(AppEvent.ReloadBarcodePasswordStatus)
    }

    /**
     * Example: the first two INVALID_CREDENTIALS failures only raise the count to 1 and 2; the
     * third makes it 3 and shows the reset dialog.
     */
    private fun recordFailedAttempt() {
        attemptCount++
        if (attemptCount >= 3) {
            setResetDialogVisible(true)
        }
    }

    /**
     * Only a ServerErrorException whose errorBody equals "INVALID_CREDENTIALS" counts as a failed
     * attempt; every exception, counted or not, is still passed to emitError.
     */
    private fun handleError(e: Exception) {
        when (e) {
            is ServerErrorException -> {
                when (e.errorBody) {
                    "INVALID_CREDENTIALS" -> { recordFailedAttempt() }
                }
            }
        }
        e.emitError()
    }

    /**
     * The notice shows only when a carrier is stored and isValid returns false; with no stored
     * carrier it is hidden.
     */
    private fun refreshUiState() {
        uiState.update {
            val carrier = AppPreferences.carrier
            it.copy(
                phoneNumber = phoneNumber,
                isUpdatePasswordNoticeShow =  carrier != null && !carrier.isValid(),
            )
        }
    }

    /**
     * Every LoginResult branch opens the same dialog, so the outcome differs only in what
     * handleSavePasswordResult logs.
     */
    private fun handleAuthResult(result: LoginResult) {
        when (result) {
            is LoginResult.Success -> {
               showSuccessDialog()
            }
            is LoginResult.Failure -> {
                showSuccessDialog()
            }
            is LoginResult.NoCredentials -> {
                showSuccessDialog()
            }
            is LoginResult.Cancelled -> {
                showSuccessDialog()
            }
        }
    }

    /**
     * Only Success and Cancelled are logged; Failure and NoCredentials fall into the empty branch.
     */
    private fun handleSavePasswordResult(result: LoginResult) {
        when (result) {
            is LoginResult.Success -> {
                Analytics.instance.logEvent("savePassword__success_")
            }
            LoginResult.Cancelled -> {
                Analytics.instance.logEvent("savePassword__cancel_")
            }
            else -> {}
        }
    }

    /**
     * The opening event is logged only when the dialog is shown; each call sets a new
     * mutableStateOf holder instead of writing to the existing one.
     */
    private fun setResetDialogVisible(visible: Boolean) {
        if(visible){
            Analytics.instance.logEvent("passwordSetting_resetPwdDialog_pageview_")
        }
        _resetDialogState.update {
            it.copy(
                openDialog = mutableStateOf(visible),
            )
        }
    }
    /**
     * Sets the content and the confirm handler as well as opening the dialog, because the flow
     * starts from a default DialogUiState.
     */
    private fun showSuccessDialog() {
        _successDialogState.update {
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = R.string.invoice_update_success_title,
                messageRes = R.string.invoice_update_success_message,
                confirmTextRes = R.string.got_it,
                onConfirm = { onSuccessConfirmClick() },
                confirmButtonType = ConfirmButtonType.Neutral
            )
        }
    }
    /**
     * Logs the confirm tap, then emits UpdatePasswordSuccess for the observer to handle.
     */
    private fun onSuccessConfirmClick() {
        Analytics.instance.logEvent("passwordSetting_successConfirm_click_")
        emitEvent(NavigationEvent.UpdatePasswordSuccess)
    }

    companion object
}
