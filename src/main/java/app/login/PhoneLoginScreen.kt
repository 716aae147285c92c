/*
 * Builds the carrier login page in Compose and routes its traffic both ways. User input becomes
 * AgreementEvent actions for CarrierLoginViewModel. The view model answers with ViewEvents, which
 * ContentScaffoldSimple hands to forwardUiEvent. forwardUiEvent then sends a follow-up action back
 * to the view model, calls the shared LoginViewModel, or invokes a navigation callback. The phone
 * number and password carried by RequestValidation are checked by the shared view model, and only
 * error-free input returns as PerformActualLogin.
 */
@file:JvmName("CarrierLoginScreenKt")

package app.login

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.button.ConfirmButtonType
import app.button.button
import app.dialog.showDialogState
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.theme2.labelTextStyle
import app.ui.highlight.textFieldWithString as CustomTextFieldCompose
import app.ui.highlight.TextFieldFooter
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.login.LoginViewModel
import tw.com.weltedor.invoice.util.findActivity

/**
 * The CARRIER_LOGIN page: carrier phone number and carrier password. CarrierLoginViewModel runs
 * the login; the shared LoginViewModel checks the input and finishes the login. Three invalid
 * passwords open the reset-password dialog.
 */
@Composable
fun CarrierLoginScreen(
    viewModel: CarrierLoginViewModel,
    shareViewModel: LoginViewModel,
    onBackClicked: () -> Unit,
    onEmailLoginClicked: () -> Unit,
    onPhoneLoginClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    onForgetPasswordClicked: () -> Unit,
    onLoginClicked: (String, String) -> Unit,
    onPrivacyPolicyClicked: () -> Unit
) {
    // Both flows are collected only while the lifecycle is at least STARTED, so changes made in
    // the background are picked up on return.
    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()
    val resetDialogState by viewModel.getResetPwdDialogStateFlow().collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Sends OnResume on every resume, including the first one and any return from another page or
    // app.
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) viewModel.handleAction(AgreementEvent.OnResume)
    }
    // A saved carrier credential is tried once when the page opens.
    LaunchedEffect(Unit) {
        // Reads uiState as it stands when the effect starts. The autoLoginAttempted flag stops the
        // attempt from repeating when the page re-enters composition and the effect runs again.
        if (!uiState.autoLoginAttempted) viewModel.handleAction(AgreementEvent.AttemptAutoLogin)
    }

    // Every ViewEvent the view model emits passes through forwardUiEvent, with all the callbacks
    // and both view models bound here.
    ContentScaffoldSimple(
        viewModel = viewModel,
        onEvent = { event: ApiViewModel.ViewEvent ->
            forwardUiEvent(
                onForgetPasswordClicked, onRegisterClicked, onEmailLoginClicked, onPrivacyPolicyClicked,
                onBackClicked, shareViewModel, viewModel, onLoginClicked, onPhoneLoginClicked, context, event
            )
        }
    ) {
        PhoneLoginContent(uiState, viewModel::handleAction)
        // The dialog's visibility comes from uiState, and each of its callbacks maps to one
        // AgreementEvent, so the view model decides whether it stays open.
        AgreementDialog(
            showDialog = uiState.showAgreementDialog,
            onShown = { viewModel.handleAction(AgreementEvent.OnAgreementDialogVisible) },
            onAgree = { viewModel.handleAction(AgreementEvent.AgreeAgreement) },
            onDisagree = { viewModel.handleAction(AgreementEvent.DisagreeAgreement) },
            onPolicyClick = { viewModel.handleAction(AgreementEvent.PolicyClick) }
        )
        // The reset-password dialog is driven by its own flow, separate from uiState.
        showDialogState(resetDialogState)
    }
}

/**
 * Holds no state of its own: it reads CarrierLoginUiState and turns every input into an
 * AgreementEvent.
 */
@Composable
private fun PhoneLoginContent(state: CarrierLoginUiState, onAction: (AgreementEvent) -> Unit) {
    val focusManager = LocalFocusManager.current
    LoginScreenKt2.LoginPageScaffold(ResourceIds2.carrierLogin, onBack = { onAction(AgreementEvent.NavigateBack) }) { modifier ->
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(ResourceIds2.phone_number_label),
                color = colorResource(ColorRes.label_text),
                style = labelTextStyle
            )
            // The field is marked as an error whenever phoneNumberError is set, and that message
            // becomes the footer with the error icon. With no error there is no footer.
            CustomTextFieldCompose(
                modifier = Modifier.fillMaxWidth(),
                text = state.phoneNumber,
                onValueChange = { onAction(AgreementEvent.UpdatePhoneNumber(it)) },
                isError = state.phoneNumberError != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                visualTransformation = VisualTransformation.None,
                footer = state.phoneNumberError?.let { TextFieldFooter(it, DrawableIds.ic_error, true) }
            )
            // Password text, error and visibility flag all come from state. Toggling visibility is
            // sent as an action, so the view model owns the flag.
            LoginScreenKt2.PasswordInput(
                state.password, state.passwordError, state.isPasswordVisible,
                onPasswordChange = { onAction(AgreementEvent.UpdatePassword(it)) },
                onToggleVisibility = { onAction(AgreementEvent.TogglePasswordVisibility) }
            )
            Text(
                text = stringResource(ResourceIds2.forgetPasswordTitle),
                modifier = Modifier.clickable { onAction(AgreementEvent.NavigateToForgetPassword) },
                color = colorResource(ColorRes.linkText),
                style = labelTextStyle
            )
            // Focus is cleared before PerformLogin so the keyboard closes. The button stays
            // disabled until state.canSubmit is true.
            button(
                text = stringResource(ResourceIds2.confirm_button),
                onClick = {
                    focusManager.clearFocus()
                    onAction(AgreementEvent.PerformLogin)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
                type = ConfirmButtonType.Primary
            )
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                Text(
                    text = stringResource(ResourceIds2.carrierSignup),
                    modifier = Modifier.clickable { onAction(AgreementEvent.NavigateToSignUp) },
                    color = colorResource(ColorRes.linkText),
                    style = labelTextStyle
                )
                // The email login link appears only when isShowEmailLogin is true; the sign-up
                // link is always shown.
                if (state.isShowEmailLogin) {
                    Text(
                        text = stringResource(R.string.login_email_login),
                        modifier = Modifier.clickable { onAction(AgreementEvent.NavigateToMemberLogin) },
                        color = colorResource(ColorRes.linkText),
                        style = labelTextStyle
                    )
                }
            }
        }
    }
}

/**
 * The page's event handler (CarrierScreenLambda is its compiled form): validation, saved
 * credentials and auto login go back to the view model; navigation goes to the callbacks.
 */
fun forwardUiEvent(
    onForgetPasswordClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    onEmailLoginClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onBackClicked: () -> Unit,
    shareViewModel: LoginViewModel,
    viewModel: CarrierLoginViewModel,
    onLoginClicked: (String, String) -> Unit,
    onPhoneLoginClicked: () -> Unit,
    context: Context,
    event: ApiViewModel.ViewEvent
) {
    // Events not listed fall to else and are ignored. NavigateBack and DisagreeAgreement both
    // leave through onBackClicked.
    when (event) {
        is CarrierLoginViewModel.LoginEvent.RequestValidation -> {
            // Null entries are dropped, so only real errors count. An empty list sends the same
            // phone number and password on to the actual login.
            val errors = shareViewModel.validateLoginInputs(event.phoneNumber, event.password)
                .filterNotNull()
            if (errors.isNotEmpty()) {
                viewModel.handleAction(AgreementEvent.ShowValidationErrors(errors))
            } else {
                viewModel.handleAction(AgreementEvent.PerformActualLogin(event.phoneNumber, event.password))
            }
        }
        is CarrierLoginViewModel.LoginEvent.SaveCredentials -> context.findActivity()?.let {
            // Saving credentials needs an Activity; if the context yields none, the event is
            // dropped without a call to the view model.
            viewModel.handleAction(AgreementEvent.HandleSaveCredentials(it, event.username, event.password))
        }
        is CarrierLoginViewModel.LoginEvent.RequestAutoLogin -> context.findActivity()?.let {
            // Auto login likewise needs an Activity and is skipped when findActivity finds none.
            viewModel.handleAction(AgreementEvent.HandleAutoLogin(it))
        }
        is CarrierLoginViewModel.LoginEvent.LoginSuccess -> shareViewModel.completeLogin()
        is CarrierLoginViewModel.LoginEvent.NavigateMofLogin -> onLoginClicked(event.phoneNumber, event.password)
        is CarrierLoginViewModel.LoginEvent.NavigateToForgetPassword -> onForgetPasswordClicked()
        is CarrierLoginViewModel.LoginEvent.NavigateToSignUp -> onRegisterClicked()
        is CarrierLoginViewModel.LoginEvent.NavigateToMemberLogin -> onEmailLoginClicked()
        is CarrierLoginViewModel.LoginEvent.NavigateToPolicyPage -> onPrivacyPolicyClicked()
        is CarrierLoginViewModel.LoginEvent.NavigateBack,
        is CarrierLoginViewModel.LoginEvent.DisagreeAgreement -> onBackClicked()
        else -> {}
    }
}
