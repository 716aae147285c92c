/*
 * Renders the privacy settings page and runs its side effects. The view model's biometric state
 * and push-dialog state are collected into Compose state and passed down into
 * PrivacySettingContent and its rows. Every switch, row click and back press goes back up as a
 * SettingsAction to viewModel.onAction. Navigation events from the base scaffold go through
 * handleEvent, which starts an activity, opens the system notification settings or shows a
 * biometric prompt. The prompt runs on the hosting FragmentActivity, and only a successful
 * authentication sends BiometricConfirmed back to the view model.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.home.setting.SettingItem
import tw.com.weltedor.invoice.ui.home.setting.SettingRow
import tw.com.weltedor.invoice.ui.home.setting.advanced.AdvancedSettingActivity
import app.dialog.showDialogState
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.backbar.topAppBar
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent as LifecycleEffect

/**
 * 隱私設定 Screen。
 */
@Composable
fun PrivacySettingScreen(
    viewModel: SettingsViewModel = viewModel(),
    onBack: () -> Unit = {}
) {
    val uiState by viewModel.biometricState.collectAsStateWithLifecycle()
    // Keying remember on viewModel keeps one method reference across recompositions, so it is
    // rebuilt only when a different view model instance is passed in.
    val onAction: (SettingsAction) -> Unit = remember(viewModel) { viewModel::onAction }

    val context = LocalContext.current

    val eventsState by viewModel.invoicePushStateFlow.collectAsStateWithLifecycle()

    // The biometric state is refreshed once on ON_CREATE, while PageView is sent on every
    // ON_RESUME, including the return from the system notification settings screen.
    LifecycleEffect(
        onEvent = { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> onAction(SettingsAction.RefreshBiometric)
                Lifecycle.Event.ON_RESUME -> onAction(SettingsAction.PageView)
                else -> Unit
            }
        }
    )

    val onEvent: (ApiViewModel.ViewEvent) -> Unit = { event ->
        handleEvent(event, onBack, context, onAction)
    }

    BaseScreen(
        viewModel = viewModel,
        onEvent = onEvent
    ) {
        // This lambda is rebuilt on each recomposition, but like the remembered onAction it ends
        // in viewModel.onAction.
        PrivacySettingContent(uiState = uiState, onAction = { viewModel.onAction(it) })
        // The dialog is driven by invoicePushStateFlow and is drawn inside the scaffold after the
        // settings column.
        showDialogState(eventsState)
    }
}

private fun handleEvent(
    ev: ApiViewModel.ViewEvent,
    onBack: () -> Unit,
    context: Context,
    onAction: (SettingsAction) -> Unit
) {
    // Used as a statement, so any event type not listed here is silently ignored.
    when (ev) {
        is SettingsViewModel.SettingsNavigationEvent.NavigateBack -> {
            onBack()
        }
        is SettingsViewModel.SettingsNavigationEvent.NavigateToAccountManagement -> {
            AdvancedSettingActivity.start(context)
        }
        is SettingsViewModel.SettingsNavigationEvent.OpenAppNotificationSetting -> {
            // The action plus the package extra makes the system open this app's own notification
            // page.
            context.startActivity(Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                // NEW_TASK lets the start work from a context that is not an activity; NO_HISTORY
                // and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
                // recents list after the user leaves it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            })
        }
        is SettingsViewModel.SettingsNavigationEvent.ShowBiometricPrompt -> {
            // If the context is not a FragmentActivity, no prompt is shown and no action is sent.
            val activity = context as? FragmentActivity
            activity?.let {
                showBiometricPrompt(it, onAction)
            }
        }
    }
}

/**
 * 隱私設定內容 Composable。
 */
@Composable
private fun PrivacySettingContent(
    uiState: PrivacySettingUiState,
    onAction: (SettingsAction) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(ColorRes.background))
    ) {
        topAppBar(
            title = stringResource(ResourceIds2.privacySettingTitle),
            backIcon = true,
            onBackPressed = { onAction(SettingsAction.Back) }
        )
        // The divider under the biometric row is drawn only when logged-in rows follow it.
        if (uiState.isDeviceBiometricCapable) {
            SettingRow(
                iconRes = DrawableIds.icBiometric,
                title = stringResource(ResourceIds2.biometricTitle),
                subtitle = stringResource(ResourceIds2.biometricDescription),
                isShowDivider = uiState.isLoggedIn,
                trailing = SettingItem.SwitchButton(
                    uiState.isBiometricEnabled,
                    { checked ->
                        onAction(SettingsAction.BiometricSwitch(checked))
                    }
                )
            )
        }
        // The notification row and the logout row are both shown only to a logged-in user.
        if (uiState.isLoggedIn) {
            NotificationSettingItem(
                isSystemNotificationEnabled = uiState.isSystemNotificationEnabled,
                isNotificationEnabled = uiState.isNotificationEnabled,
                onAction = onAction
            )
        }
        if (uiState.isLoggedIn) {
            // The click sends AccountSettingClick rather than a dedicated logout action.
            SettingRow(
                iconRes = DrawableIds.icLogout,
                title = stringResource(ResourceIds2.logoutTitle),
                onRowClick = { onAction(SettingsAction.AccountSettingClick) },
                isShowDivider = false
            )
        }
    }
}

@Composable
private fun NotificationSettingItem(
    isSystemNotificationEnabled: Boolean,
    isNotificationEnabled: Boolean,
    onAction: (SettingsAction) -> Unit,
) {
    // The subtitle and the trailing control both depend on the system permission. With system
    // notifications off, the row shows the off description and an open-settings button, and a
    // click sends SystemPushClick. With them on, it shows the in-app push switch.
    val descriptionRes = if (isSystemNotificationEnabled) {
        ResourceIds2.systemNotificationOnDescription
    } else {
        ResourceIds2.systemNotificationOffDescription
    }
    val iconRes = DrawableIds.icNotification

    SettingRow(
        iconRes = iconRes,
        title = stringResource(ResourceIds2.notificationTitle),
        subtitle = stringResource(descriptionRes),
        onRowClick = { onNotificationItemClick(isSystemNotificationEnabled, onAction) },
        trailing = if (isSystemNotificationEnabled) {
            SettingItem.SwitchButton(
                isNotificationEnabled,
                { enabled ->
                    onAction(SettingsAction.InvoicePushSwitch(enabled))
                }
            )
        } else {
            SettingItem.WithButton(buttonTextRes = ResourceIds2.openSystemSetting)
        }
    )
}

// 系統通知關閉時，點擊項目導向系統通知設定
private fun onNotificationItemClick(
    isSystemNotificationEnabled: Boolean,
    onAction: (SettingsAction) -> Unit
) {
    // With system notifications on, a row click does nothing, because the switch handles the
    // change.
    if (!isSystemNotificationEnabled) {
        onAction(SettingsAction.SystemPushClick)
    }
}

private fun showBiometricPrompt(
    activity: FragmentActivity,
    onAction: (SettingsAction) -> Unit
) {
    // The builder requires negative button text when device credentials are not allowed; without
    // it, build() throws.
    val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(activity.getString(ResourceIds2.biometricTitle))
        .setNegativeButtonText(activity.getString(ResourceIds2.cancel))
        .build()

    // The main executor makes the callbacks, and so onAction, run on the main thread.
    val biometricPrompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        object : BiometricPrompt.AuthenticationCallback() {
            // Errors and cancellation only call super and send no action, so the view model gets
            // no signal for them.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                onAction(SettingsAction.BiometricConfirmed)
            }
        }
    )

    // The prompt is shown right away; a failed attempt keeps it open, because
    // onAuthenticationFailed is not overridden.
    biometricPrompt.authenticate(promptInfo)
}
