/*
 * Draws the page for updating the carrier password and links it to PasswordSettingViewModel.
 * LoginRoute collects the view model's UI state and two dialog states as lifecycle-aware state,
 * renders them through LoginScaffold, and sends every user action back through dispatchAction.
 * Events the view model emits come back through dispatchEvent. That function either calls one of
 * the navigation callbacks or turns a validation or credential event into another action for the
 * same view model. Each resume of the lifecycle also dispatches a PageView action.
 */
package app.login

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.backbar.topAppBar as BackTopAppBar
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import app.button.ConfirmButtonType
import app.button.ConfigCheckbox as LabeledCheckbox
import app.button.TextButtonStyle
import app.button.button
import app.button.textButton
import app.dialog.showDialogState
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.theme2.captionTextStyle
import app.theme2.labelTextStyle
import app.ui.highlight.AnnotatedTextConfig
import app.ui.highlight.textFieldWithString as CustomTextFieldCompose
import app.ui.highlight.TextFieldFooter
import app.ui.policy.Alert
import app.ui.policy.BannerStyle
import app.ui.policy.PolicyAction
import app.ui.policy.PolicyScreen
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.login.LoginViewModel
import tw.com.weltedor.invoice.util.findActivity

/**
 * Holds the page's composables and its event handler; the private ones are used only inside this
 * object, while PasswordInput, LoginPageScaffold, LoginRoute and dispatchEvent can be called from
 * elsewhere in the module.
 */
object LoginScreenKt2 {

    /**
     * Receives every lifecycle event from LoginRoute, but only ON_RESUME reaches the view model,
     * so each return to the page, from another screen or from the background, reports a page view
     * again.
     */
    private fun onLifecycleEvent(
        viewModel: PasswordSettingViewModel,
        event: androidx.lifecycle.Lifecycle.Event
    ) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            viewModel.dispatchAction(PasswordSettingAction.PageView)
        }
    }
    /**
     * 条件显示的 Banner 组件
     * 只有当 visible 为 true 时才显示
     */
    @Composable
    private fun ConditionalBanner(visible: Boolean) {
        // 1) 直接在这里决定是否显示
        if (visible) {
            // hasSeenAlert is fixed to true here, so the only thing deciding whether the
            // password-update notice appears is the visible flag taken from the UI state.
            PolicyScreen(
                hasSeenAlert = true,
                alert = Alert.UpdatePassword(ResourceIds2.banner_message, PolicyAction.None),
                colorConfig = BannerStyle.DEFAULT,
            )
        } // 2) 否则什麼都不画
    }


    /**
     * The carrier password's label and field, with the button that shows or hides it. Both are placed in the
     * caller's column (the carrier login page uses it too).
     */
    @Composable
    internal fun PasswordInput(
        password: String,
        passwordError: Int?,
        isPasswordVisible: Boolean,
        onPasswordChange: (String) -> Unit,
        onToggleVisibility: () -> Unit
    ) {
        Text(
            text = stringResource(ResourceIds2.password_label),
            color = colorResource(ColorRes.label_text),
            style = labelTextStyle
        )
        // With the password visible the field uses a plain text keyboard and no masking; hidden,
        // it uses the password keyboard type and PasswordVisualTransformation. A non-null
        // passwordError both marks the field as an error and becomes the footer's message with the
        // error icon, so null means no error at all.
        CustomTextFieldCompose(
            modifier = Modifier.fillMaxWidth(),
            text = password,
            placeholderText = stringResource(ResourceIds2.password_hint),
            onValueChange = onPasswordChange,
            isError = passwordError != null,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isPasswordVisible) KeyboardType.Text else KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            footer = passwordError?.let { TextFieldFooter(it, DrawableIds.ic_error, true) },
            trailingContent = {
                IconButton(onClick = onToggleVisibility) {
                    // Icon and spoken description name the action the button will take: with the
                    // password visible, the icon is the visibility-off one and the description
                    // says to hide the password.
                    val icon = if (isPasswordVisible) DrawableIds.ic_visibility_off else DrawableIds.ic_visibility
                    val description = if (isPasswordVisible) "隱藏密碼" else "顯示密碼"
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = description,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(ColorRes.icon_tint),
                    )
                }
            }
        )
    }

    /**
     * Lays out the form in a 16 dp padded column; it only reads state and reports actions through
     * onAction, so every change the user makes comes back as a new state from the view model.
     */
    @Composable
    private fun LoginContent(state: UpdateCarrierPasswordUiState, onAction: (PasswordSettingAction) -> Unit) {
        // Read here, during composition, because composition locals cannot be read inside the
        // button's click lambda.
        val focusManager = LocalFocusManager.current

        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(ResourceIds2.phone_number_label),
                    color = colorResource(ColorRes.label_text),
                    style = labelTextStyle
                )
                // The phone number is read-only: the field is disabled and its change callback
                // does nothing, so the number only changes through state.phoneNumber.
                CustomTextFieldCompose(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.phoneNumber,
                    onValueChange = {},
                    enabled = false
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each edit and each visibility toggle goes to the view model as an action; this
                // screen keeps no text of its own, so the field shows whatever state.password the
                // view model returns.
                PasswordInput(
                    state.password, state.passwordError, state.isPasswordVisible,
                    onPasswordChange = { onAction(PasswordSettingAction.PasswordChanged(it)) },
                    onToggleVisibility = { onAction(PasswordSettingAction.TogglePasswordVisibility) }
                )
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                textButton(
                    text = stringResource(ResourceIds2.clear_button),
                    onClick = { onAction(PasswordSettingAction.ForgetPasswordClick) },
                    style = TextButtonStyle.Variant.Link
                )
            }
            // The agreement sentence is the format string filled with the link text, and that same
            // link text is passed as the annotated part. A tap on the link raises
            // PrivacyPolicyClick, while a tap on the box raises AgreementChanged with the new
            // checked value.
            LabeledCheckbox(
                checked = state.isPolicyChecked,
                enabled = true,
                config = AnnotatedTextConfig(
                    stringResource(ResourceIds2.agreement_format, stringResource(ResourceIds2.agreement_link)),
                    colorResource(ColorRes.agreement_text),
                    colorResource(ColorRes.agreement_link),
                    listOf(stringResource(ResourceIds2.agreement_link)),
                    captionTextStyle
                ),
                onCheckedChange = { onAction(PasswordSettingAction.AgreementChanged(it)) },
                onAnnotationClick = { onAction(PasswordSettingAction.PrivacyPolicyClick) }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Focus is cleared before SendClick so the text field stops editing before the view
            // model handles the send; the button is enabled only while state.canSubmit is true.
            button(
                text = stringResource(ResourceIds2.confirm_button),
                onClick = {
                    focusManager.clearFocus()
                    onAction(PasswordSettingAction.SendClick)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
                type = ConfirmButtonType.Primary
            )
        }

    }

    // ──────────────────────────── 主畫面 ──────────────────────────────────────
    /**
     * A login page's frame: the top bar with its title and back button, and under it [content], given the
     * modifier that fills the rest (the carrier login page uses it too).
     */
    @Composable
    internal fun LoginPageScaffold(titleRes: Int, onBack: () -> Unit, content: @Composable (Modifier) -> Unit) {
        // content gets a modifier that fills the space under the top bar, padded by the Scaffold's
        // insets and painted with the container's background, so callers should apply it to their
        // root layout.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                BackTopAppBar(
                    title = stringResource(titleRes),
                    backIcon = true,
                    onBackPressed = onBack
                )
            },
            containerColor = colorResource(ColorRes.background)
        ) { paddingValues ->
            content(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(colorResource(ColorRes.background))
            )
        }
    }

    @Composable
    private fun LoginScaffold(state: UpdateCarrierPasswordUiState, onAction: (PasswordSettingAction) -> Unit) {
        // The top bar's back press goes through the view model as BackClick rather than straight
        // to a callback; below the bar, the 16 dp spacer, the optional banner and the form are
        // stacked top to bottom.
        LoginPageScaffold(ResourceIds2.update_password_title, onBack = { onAction(PasswordSettingAction.BackClick) }) { modifier ->
            Column(modifier = modifier) {
                Spacer(modifier = Modifier.height(16.dp))
                ConditionalBanner(state.isUpdatePasswordNoticeShow)
                LoginContent(state, onAction)
            }
        }
    }

    /**
     * Page entry point: loginViewModel is optional and used only for input validation, and each
     * navigation callback defaults to doing nothing, so a caller that omits one makes that event a
     * no-op.
     */
    @Composable
    internal fun LoginRoute(
        viewModel: PasswordSettingViewModel,
        loginViewModel: LoginViewModel? = null,
        onLogin: () -> Unit = {},
        onSignup: () -> Unit = {},
        onBack: () -> Unit = {},
        onClose: () -> Unit = {}
    ) {
        // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
        // lifecycle is below STARTED and every new value recomposes the route.
        val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
        val primaryDialogState by viewModel.resetDialogStateFlow.collectAsStateWithLifecycle()
        val credentialDialogState by viewModel.successDialogStateFlow.collectAsStateWithLifecycle()
        val ctx = LocalContext.current

        OnLifecycleEvent { _, event -> onLifecycleEvent(viewModel, event) }

        // The onEvent lambda passes each event it receives to dispatchEvent along with the
        // callbacks and the current Context; both dialogs are drawn after the main content inside
        // the same container.
        BaseScreen(
            viewModel,
            onEvent = { dispatchEvent(onLogin, onSignup, onBack, onClose, loginViewModel, viewModel, ctx, it) }
        ) {
            // 主畫面內容
            LoginScaffold(state = uiState, onAction = viewModel::dispatchAction)

            // 第一個對話框
            showDialogState(primaryDialogState)

            // 第二個對話框
            showDialogState(credentialDialogState)
        }
    }

    @JvmName("dispatchEvent")
    internal fun dispatchEvent(
        onLogin: () -> Unit,
        onSignup: () -> Unit,
        onBack: () -> Unit,
        onClose: () -> Unit,
        loginViewModel: LoginViewModel?,
        viewModel: PasswordSettingViewModel,
        ctx: Context,
        event: ApiViewModel.ViewEvent
    ) {
        // Every branch matches one of PasswordSettingViewModel's NavigationEvent subtypes; because
        // this when is a statement, any other ViewEvent matches nothing and is dropped.
        when (event) {
            is PasswordSettingViewModel.NavigationEvent.NavigateBack -> onLogin()
            is PasswordSettingViewModel.NavigationEvent.NavigateToForgetPassword -> onSignup()
            is PasswordSettingViewModel.NavigationEvent.UpdatePasswordSuccess -> onBack()
            is PasswordSettingViewModel.NavigationEvent.NavigateToPrivacyPolicy -> onClose()
            is PasswordSettingViewModel.NavigationEvent.RequestValidation -> {
                // Validation is delegated to loginViewModel and nulls in its result are removed;
                // with no loginViewModel the list is empty, so the password goes straight to
                // UpdatePasswordClick. For example, two non-null messages give one
                // ValidationErrors action holding both, while a result of only nulls counts as
                // valid.
                val errors = loginViewModel?.validateLoginInputs(event.phone, event.password)?.filterNotNull() ?: emptyList()
                if (errors.isNotEmpty()) {
                    viewModel.dispatchAction(PasswordSettingAction.ValidationErrors(errors))
                } else {
                    viewModel.dispatchAction(PasswordSettingAction.UpdatePasswordClick(event.password))
                }
            }
            is PasswordSettingViewModel.NavigationEvent.UpdateCredentialsRequest -> {
                // When findActivity gives null, no action is dispatched and the event has no
                // effect.
                ctx.findActivity()?.let { act ->
                    viewModel.dispatchAction(
                        PasswordSettingAction.PaymentRequest(
                            activity = act,
                            amount = event.username,
                            orderNo = event.password
                        )
                    )
                }

            }
        }
    }
}
