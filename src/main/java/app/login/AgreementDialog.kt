/*
 * Shows a non-cancelable user agreement dialog whose body text highlights the privacy policy
 * phrase, and reports agree, disagree, policy taps and dismissal through callbacks. Visibility
 * lives in a remembered state that is passed to the dialog window. The agree and disagree handlers
 * each run their own callback, then hide the dialog by clearing that state, then call onDismissed,
 * in that order.
 */
package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.button.ConfirmButtonType
import app.dialog.showDialogWindowFromModel
import app.dialog.DialogType
import app.resources2.ResourceIds2
import app.resources2.StringIds
import app.theme2.IconResources
import app.ui.highlight.AnnotatedTextConfig

@Composable
fun AgreementDialog(
    showDialog: Boolean,
    onShown: () -> Unit = {},
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onDismissed: () -> Unit = {},
    onPolicyClick: () -> Unit = {},
) {
    // Keyed on showDialog, so a new value from the caller rebuilds the state, while between
    // changes the dialog's buttons can hide it locally by setting it to false.
    val showDialogState = remember(showDialog) { mutableStateOf(showDialog) }
    val policyText = stringResource(StringIds.userAgreementPrivacyPolicyAnnotation)

    if (!showDialogState.value) {
        return
    }

    // Sits after the early return, so onShown runs once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        onShown()
    }

    // The policy text is formatted into the full agreement text and also listed as the only span,
    // so that phrase gets the highlight color.
    val agreementConfig = AnnotatedTextConfig(
        fullText = stringResource(
            StringIds.userAgreementText,
            policyText,
        ),
        descriptionColor = colorResource(ResourceIds2.userAgreementTextColor),
        spanColor = colorResource(ResourceIds2.userAgreementPrivacyPolicyAnnotationColor),
        spanTexts = listOf(policyText),
        style = IconResources.current(),
    )

    fun onAgreeClick() {
        onAgree()
        showDialogState.value = false
        onDismissed()
    }

    fun onDisagreeClick() {
        onDisagree()
        showDialogState.value = false
        onDismissed()
    }

    // Only a tap whose annotation equals the policy text reaches onPolicyClick; any other
    // annotation is ignored.
    fun onAnnotationClick(annotation: String) {
        if (annotation == policyText) {
            onPolicyClick()
        }
    }

    val title = stringResource(StringIds.userAgreementTitle)
    val confirmText = stringResource(StringIds.userAgreementAgree)
    val dismissText = stringResource(StringIds.userAgreementDisagree)

    // Receives the same state object that the click handlers clear, so setting it to false hides
    // this window.
    showDialogWindowFromModel(
        openDialog = showDialogState,
        title = title,
        config = agreementConfig,
        confirmText = confirmText,
        cancelText = dismissText,
        onConfirm = ::onAgreeClick,
        onCancel = ::onDisagreeClick,
        onAnnotatedTextClick = ::onAnnotationClick,
        dialogType = DialogType.Default,
        confirmButtonType = ConfirmButtonType.Primary,
        cancelable = false,
    )
}
