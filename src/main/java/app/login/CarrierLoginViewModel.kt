package app.login

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.dialog.DialogUiState
import app.invoice.repository.AuthRepository
import app.invoice.repository.InvoiceRepository2
import app.model3.LoginResult
import app.navigation.LoginEventNames
import app.payment.service.PaymentService
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import app.theme3.TermsSaveModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.EventBus
import validation.EmailStatus
import validation.MofStatus
import validation.PasswordStatus
import validation.PhoneStatus
import validation.ValidationError

class CarrierLoginViewModel(
  private val authRepository: AuthRepository,
  private val memberRepository: InvoiceRepository2,
  private val remoteConfigManager: InvoiceRemoteConfig,
  private val credentialManager: PaymentService,
) : ApiViewModel() {
  companion object

  /**
   * Initial state reads the remote-config login flag once, when the ViewModel is built; later
   * config changes do not update isShowEmailLogin.
   */
  private val uiState =
    MutableStateFlow(
      CarrierLoginUiState(
        isShowEmailLogin = isCarrierLoginEnabled()
      )
    )
  private val uiStateFlow = uiState.asStateFlow()
  /**
   * Counts INVALID_CREDENTIALS failures since the last successful login; only the success branch
   * of login sets it back to 0.
   */
  private var failedAttempts = 0
  /**
   * Set on every successful login from the response, true when the account is not a new user.
   */
  private var isMember = false

  fun getUiState(): StateFlow<CarrierLoginUiState> = uiStateFlow

  private val resetPwdDialogState = MutableStateFlow(DialogUiState())
  private val resetPwdDialogStateFlow = resetPwdDialogState.asStateFlow()

  /**
   * Holds the reset-password dialog. Confirm logs and emits NavigateToForgetPassword, cancel logs
   * and hides it; showResetPasswordDialog only flips openDialog on this same state.
   */
  private val navigationState =
    MutableStateFlow(
      DialogUiState(
        titleRes = ResourceIds2.Q7,
        messageRes = ResourceIds2.P7,
        confirmTextRes = ResourceIds2.O7,
        cancelTextRes = ResourceIds2.a6,
        onConfirm = {
          Analytics.logEvent("carrierLogin_resetPwdGo_click_")
          emitEvent(LoginEvent.NavigateToForgetPassword)
        },
        onCancel = {
          Analytics.logEvent("carrierLogin_resetPwdLater_click_")
          showResetPasswordDialog(isShow = false)
        },
      )
    )
  private val navigationStateFlow = navigationState.asStateFlow()

  private fun isCarrierLoginEnabled(): Boolean {
    return remoteConfigManager.isMemberLoginEnabled()
  }

  /**
   * Returns navigationStateFlow, the dialog state that countFailedAttempt and the dialog's cancel
   * action update.
   */
  fun getResetPwdDialogStateFlow(): StateFlow<DialogUiState> {
    return navigationStateFlow
  }

  // Offers the reset-password dialog after the third invalid credential attempt.
  private fun countFailedAttempt() {
    // With no success in between, the third failure opens the dialog, and the fourth and later
    // failures open it again because the test is >= 3.
    failedAttempts++
    if (failedAttempts >= 3) {
      showResetPasswordDialog(isShow = true)
    }
  }

  /**
   * One-shot events for the screen, sent through emitEvent; the handlers below send them in reply
   * to AgreementEvent actions.
   */
  sealed class LoginEvent : ViewEvent() {
    data class SaveCredentials(val username: String, val password: String) : LoginEvent()

    data object NavigateToSignUp : LoginEvent()

    data object NavigateToMemberLogin : LoginEvent()

    data class NavigateMofLogin(val phoneNumber: String, val password: String) : LoginEvent()

    data class RequestValidation(val phoneNumber: String, val password: String) : LoginEvent()

    data object NavigateToForgetPassword : LoginEvent()

    data object NavigateBack : LoginEvent()

    data object NavigateToPolicyPage : LoginEvent()

    data object DisagreeAgreement : LoginEvent()

    data object LoginSuccess : LoginEvent()

    data object RequestAutoLogin : LoginEvent()
  }

  private fun handleLoginFailure(e: Exception, phoneNumber: String, password: String) {
    // Only server errors with these two exact bodies get special handling; every other failure
    // only reaches emitError.
    if (e is ServerErrorException) {
      when (e.errorBody) {
        "INVALID_CREDENTIALS" -> countFailedAttempt()
        "CARRIER_NOT_REGISTERED" -> navigateMofLogin(phoneNumber, password)
      }
    }
    // Runs after either branch, so the error is still reported when the dialog opens or when MoF
    // navigation is scheduled.
    e.emitError()
  }

  private suspend fun requestCredentialsLogin(
    activity: Activity,
    username: String, password: String): LoginResult {
    // The result goes to handleSavePasswordResult, which logs Cancelled and Success and ignores
    // any other outcome.
    return credentialManager.requestPayment(activity, username, password)
  }

  private fun savePassword(phoneNumber: String, password: String) {
    login(phoneNumber, password)
  }

  private fun handleSavePasswordResult(result: LoginResult) {
    when (result) {
      LoginResult.Cancelled -> {
        Analytics.logEvent("savePassword__cancel_")
      }

      is LoginResult.Success -> { Analytics.logEvent("savePassword__success_") }

      else -> {}
    }
  }

  private fun showResetPasswordDialog(isShow: Boolean) {
    if (isShow) {
      Analytics.logEvent("carrierLogin_resetPwdDialog_pageview_")
    }
    navigationState.update { currentState ->
      currentState.copy(openDialog = mutableStateOf(isShow))
    }
  }

  private fun updateVerificationStatus(list: List<ValidationError>) {
    // Takes the first phone, email or MoF error and the first password error, each independently;
    // a kind that is missing clears its field to null. For example, [PasswordStatus a, EmailStatus
    // b] sets phone error to b's message and password error to a's.
    val phoneError = list.firstOrNull { it is PhoneStatus || it is EmailStatus || it is MofStatus }
      ?.messageRes

    val passwordError = list.filterIsInstance<PasswordStatus>().firstOrNull()?.messageRes

    uiState.update { it.copy(phoneNumberError = phoneError, passwordError = passwordError) }
  }

  fun login(phoneNumber: String, password: String) {

    // The phone number and password go to authRepository.sendPhoneCode; errorAction or
    // successAction runs with the outcome.
    sendApiWithLoading(
      apiAction = { authRepository.sendPhoneCode(phoneNumber, password) },
      errorAction = { e ->

        uiState.update { it.copy(isAutoLoginInProgress = false) }

        handleLoginFailure(e, phoneNumber, password)
      },
      successAction = { response ->

        Analytics.logEvent(
          LoginEventNames.fromMember(!response.member.isNewUser),
          "method" to "carrier"
        )

        isMember = !response.member.isNewUser
        failedAttempts = 0

        if (!uiState.value.isAutoLoginInProgress) {
          emitEvent(LoginEvent.SaveCredentials(phoneNumber, password))
        } else {
          emitEvent(LoginEvent.LoginSuccess)
          EventBus.post(AppEvent.UserLoggedIn)
        }

        uiState.update { it.copy(isAutoLoginInProgress = false) }
      },
    )
  }

  private fun navigateMofLogin(phoneNumber: String, password: String) {
    // Launched in viewModelScope, so the 500 ms wait and the NavigateMofLogin emission are
    // cancelled if the ViewModel is cleared first.
    viewModelScope.launch {
      delay(500)
      emitEvent(LoginEvent.NavigateMofLogin(phoneNumber, password))
    }
  }

  fun handleAction(action: AgreementEvent) {
    when (action) {
        AgreementEvent.NavigateBack -> emitEvent(LoginEvent.NavigateBack)

      AgreementEvent.NavigateToForgetPassword -> {
        Analytics.logEvent("carrierLogin_forgetPassword_click_")
        emitEvent(LoginEvent.NavigateToForgetPassword)
      }

      AgreementEvent.NavigateToMemberLogin -> {
        Analytics.logEvent("carrierLogin_emailLogin_click_")
        emitEvent(LoginEvent.NavigateToMemberLogin)
      }

      AgreementEvent.NavigateToSignUp -> {
        Analytics.logEvent("carrierLogin_signup_click_")
        emitEvent(LoginEvent.NavigateToSignUp)
      }

      AgreementEvent.PerformLogin -> {
        Analytics.logEvent("carrierLogin_confirm_click_")
        // Does not log in here; it sends the current field values out as RequestValidation, and
        // login starts only on a later PerformActualLogin action.
        emitEvent(LoginEvent.RequestValidation(uiState.value.phoneNumber, uiState.value.password))
      }

      AgreementEvent.TogglePasswordVisibility -> {
        uiState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
      }

      is AgreementEvent.UpdatePassword -> {
        // Editing a field clears only that field's error and leaves the other one in place.
        uiState.update { it.copy(password = action.password, passwordError = null) }
      }


      is AgreementEvent.UpdatePhoneNumber -> {
        uiState.update {
          it.copy(phoneNumber = action.phoneNumber, phoneNumberError = null,)
        }
      }

      is AgreementEvent.ShowValidationErrors -> {
        updateVerificationStatus(action.errors)
      }


      is AgreementEvent.PerformActualLogin -> {
        // savePassword only forwards to login with these values.
        savePassword(action.phoneNumber, action.password)
      }


      AgreementEvent.ShowAgreementDialog -> {
        uiState.update { it.copy(showAgreementDialog = true) }
      }

      AgreementEvent.AgreeAgreement -> {
        Analytics.logEvent("carrierLogin_agreementDialogAgree_click_")
        uiState.update { it.copy(showAgreementDialog = false) }
        // Rewrites the terms record, keeping the version value read from getTerms, before
        // auto-login is requested.
        AppPreferences.setTerms(
          TermsSaveModel(
            AppPreferences.getTerms().getVersionValue(), "privacy_policy", 404
          )
        )

        requestAutoLogin()
      }


      AgreementEvent.DisagreeAgreement -> {
        Analytics.logEvent("carrierLogin_agreementDialogDisagree_click_")
        uiState.update { it.copy(showAgreementDialog = false) }
        emitEvent(LoginEvent.DisagreeAgreement)
      }

      AgreementEvent.PolicyClick -> {
        Analytics.logEvent("carrierLogin_agreementDialogTerm_click_")
        emitEvent(LoginEvent.NavigateToPolicyPage)
      }

      AgreementEvent.OnResume -> {
        Analytics.logEvent("carrierLogin__pageview_")
      }

      AgreementEvent.OnAgreementDialogVisible -> {
        Analytics.logEvent("carrierLogin_agreementDialog_view_")
      }
      AgreementEvent.AttemptAutoLogin -> {
        requestAutoLogin()
      }
      is AgreementEvent.HandleSaveCredentials -> viewModelScope.launch {

        val result = requestCredentialsLogin(action.activity, action.username, action.password)

        handleSavePasswordResult(result)

        emitEvent(LoginEvent.LoginSuccess)
        EventBus.post(AppEvent.UserLoggedIn)
      }

      is AgreementEvent.HandleAutoLogin -> viewModelScope.launch {
        autoLogin(action.activity)
      }
    }
  }

  /**
   * Sets isAutoLoginInProgress before emitting RequestAutoLogin, so the flag is already true when
   * autoLogin and then login run.
   */
  private fun requestAutoLogin() {
    uiState.update { it.copy(isAutoLoginInProgress = true) }

    emitEvent(LoginEvent.RequestAutoLogin)
  }

  private suspend fun autoLogin(activity: Activity) {
    // On Success the returned username and password fill the fields and feed login, and a null
    // password becomes an empty string. Any other result clears the in-progress flag. Both paths
    // set autoLoginAttempted.
    when (val result = credentialManager.prepareSheet(activity)) {
      is LoginResult.Success -> {
        val username = result.username
        val password = result.password ?: ""
        uiState.update {
          it.copy(
            phoneNumber = username,
            password = password,
            isAutoLoginInProgress = true,
            autoLoginAttempted = true
          )
        }
        login(username, password)
      }
      else -> uiState.update { it.copy(isAutoLoginInProgress = false, autoLoginAttempted = true) }
    }
  }
}
