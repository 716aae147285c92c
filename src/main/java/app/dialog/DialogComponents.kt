/*
 * Shows modal confirm dialogs in Compose, with visibility kept in a caller-owned
 * MutableState<Boolean> flag. The caller sets the flag to true to show a dialog, and the dialog
 * sets it back to false to close itself. showDialogState picks one of two paths. When an
 * annotated-text config is present, it calls showDialogWindowFromModel. Otherwise it calls
 * showDialogWithStrings, which turns string-or-resource pairs into final text and passes them to
 * showDialogWindow. Both window functions draw an image, title, body and button row, and choose
 * between confirmDialogTyped and dangerDialogContent from DialogType.
 */
package app.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.button.ConfirmButtonType
import app.button.button
import app.resources2.ColorRes
import app.theme.AppTextStyles
import app.ui.highlight.AnnotatedTextConfig
import app.ui.highlight.AnnotatedTextConfigField

private fun invokeCancel(onCancel: () -> Unit) {
    onCancel()
}

private fun invokeConfirm(onConfirm: () -> Unit) {
    onConfirm()
}

/**
 * Empty actions used as default callback references. Because the window functions wrap every
 * callback, leaving one out still lets the buttons close the dialog.
 */
private fun noopModelConfirmAction() {}

private fun noopModelCancelAction() {}

private fun noopDismissAction() {}

private fun noopConfirmAction() {}

private fun noopFirstAction() {}

private fun noopSecondAction() {}

/**
 * When no handler was supplied, the safe call skips the invoke, so a tap on an annotation does
 * nothing.
 */
private fun invokeAnnotationCallback(onAnnotatedTextClick: ((String) -> Unit)?, annotation: String) {
    onAnnotatedTextClick?.invoke(annotation)
}

/**
 * With dismiss false the flag is left as is, so the dialog stays on screen after confirm.
 */
private fun dismissIfRequested(dismiss: Boolean, openDialog: MutableState<Boolean>) {
    if (dismiss) openDialog.value = false
}

/**
 * The next recomposition of a window function sees false and returns early, which removes the
 * Dialog from composition.
 */
private fun dismissDialog(openDialog: MutableState<Boolean>) {
    openDialog.value = false
}

/**
 * Puts an optional Neutral cancel button to the left of the confirm button. Both buttons have
 * weight 1f, so two buttons split the row equally and a lone confirm button takes the whole
 * weighted share.
 */
@Composable
private fun confirmDialogTyped(
    confirmText: String,
    cancelText: String?,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    confirmButtonType: ConfirmButtonType
) {
    Row {
        // isNullOrBlank treats null, an empty string and whitespace such as " " all as no cancel
        // button. In those cases the 16dp spacer is skipped as well.
        if (!cancelText.isNullOrBlank()) {
            button(
                text = cancelText,
                onClick = { invokeCancel(onCancel) },
                modifier = Modifier.weight(1f),
                type = ConfirmButtonType.Neutral
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
        button(
            text = confirmText,
            onClick = { invokeConfirm(onConfirm) },
            modifier = Modifier.weight(1f),
            type = confirmButtonType
        )
    }
}

/**
 * Reverses the default order: the confirm button comes first and the cancel button goes to its
 * right. No confirmButtonType is accepted, so confirm is always styled Danger.
 */
@Composable
private fun dangerDialogContent(
    confirmText: String,
    cancelText: String?,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Row {
        button(
            text = confirmText,
            onClick = onConfirm,
            modifier = Modifier.weight(1f),
            type = ConfirmButtonType.Danger
        )
        // The spacer sits inside the check, so no gap is left after the confirm button when there
        // is no cancel button.
        if (!cancelText.isNullOrBlank()) {
            Spacer(modifier = Modifier.width(16.dp))
            button(
                text = cancelText,
                onClick = onCancel,
                modifier = Modifier.weight(1f),
                type = ConfirmButtonType.Neutral
            )
        }
    }
}

/**
 * Sends a DialogUiState to one of the two rendering paths. The choice depends only on whether
 * annotatedTextConfig is null.
 */
@Composable
fun showDialogState(dialogUiState: DialogUiState) {
    val annotatedTextConfig = dialogUiState.annotatedTextConfig
    if (annotatedTextConfig != null) {
        // Here the text is resolved inline, and a literal string wins over its resource id.
        // message and messageRes are not passed on, so the config alone supplies the body.
        showDialogWindowFromModel(
            openDialog = dialogUiState.openDialog,
            title = dialogUiState.title ?: dialogUiState.titleRes?.let { stringResource(it) },
            config = annotatedTextConfig,
            confirmText = dialogUiState.confirmText ?: dialogUiState.confirmTextRes?.let { stringResource(it) },
            image = dialogUiState.image,
            cancelText = dialogUiState.cancelText ?: dialogUiState.cancelTextRes?.let { stringResource(it) },
            onConfirm = dialogUiState.onConfirm,
            onCancel = dialogUiState.onCancel,
            onAnnotatedTextClick = dialogUiState.onAnnotatedTextClick,
            dialogType = dialogUiState.dialogType,
            confirmButtonType = dialogUiState.confirmButtonType,
            cancelable = dialogUiState.cancelable,
            dismissOnConfirm = dialogUiState.dismissOnConfirm
        )
    } else {
        // Passes the raw literal/resource pairs, which showDialogWithStrings resolves.
        // onAnnotatedTextClick is not forwarded, because the plain message built on this path has
        // no annotations.
        showDialogWithStrings(
            openDialog = dialogUiState.openDialog,
            title = dialogUiState.title,
            message = dialogUiState.message,
            confirmText = dialogUiState.confirmText,
            image = dialogUiState.image,
            cancelText = dialogUiState.cancelText,
            titleRes = dialogUiState.titleRes,
            messageRes = dialogUiState.messageRes,
            confirmTextRes = dialogUiState.confirmTextRes,
            cancelTextRes = dialogUiState.cancelTextRes,
            onConfirm = dialogUiState.onConfirm,
            onCancel = dialogUiState.onCancel,
            dialogType = dialogUiState.dialogType,
            confirmButtonType = dialogUiState.confirmButtonType,
            cancelable = dialogUiState.cancelable,
            dismissOnConfirm = dialogUiState.dismissOnConfirm
        )
    }
}

/**
 * Draws the dialog for a ready AnnotatedString message. cancelable sets both DialogProperties
 * flags, so when it is false, a back press or a tap outside does nothing. The buttons still close
 * the dialog through their own callbacks.
 */
@Composable
fun showDialogWindow(
    openDialog: MutableState<Boolean>,
    title: String?,
    message: AnnotatedString?,
    confirmText: String?,
    image: Int? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit = ::noopDismissAction,
    onCancel: () -> Unit = ::noopConfirmAction,
    dialogType: DialogType = DialogType.Default,
    confirmButtonType: ConfirmButtonType = ConfirmButtonType.Primary,
    cancelable: Boolean = true,
    dismissOnConfirm: Boolean = true
) {
    // The flag gates all composition, so clearing it anywhere, including inside a button callback,
    // hides the dialog.
    if (!openDialog.value) return

    Dialog(
        onDismissRequest = { dismissDialog(openDialog) },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = colorResource(ColorRes.dialogBackground)
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                // image is a drawable resource id, scaled to the full width. The 24dp gap below it
                // is added only when an image is present.
                if (image != null) {
                    Image(
                        painter = painterResource(image),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title,
                        color = colorResource(ColorRes.dialogTitleText),
                        style = AppTextStyles.dialogTitle
                    )
                }
                // A null, empty or blank message is skipped. It gets 16dp of top padding only when
                // a title was drawn, so a message-only dialog starts right at the column's 24dp
                // inset or right after the image gap.
                if (!message.isNullOrBlank()) {
                    Text(
                        text = message,
                        modifier = Modifier.padding(top = if (!title.isNullOrBlank()) 16.dp else 0.dp),
                        color = colorResource(ColorRes.dialogMessageText),
                        style = AppTextStyles.dialogMessage
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // In both branches the caller's action runs before the flag changes, so it
                    // runs while the dialog is still showing. Cancel always closes the dialog.
                    // Confirm closes it only when dismissOnConfirm is true. A null confirmText
                    // becomes "", which still draws a confirm button with an empty label.
                    when (dialogType) {
                        DialogType.Default -> {
                            confirmDialogTyped(
                                confirmText = confirmText.orEmpty(),
                                cancelText = cancelText,
                                onConfirm = {
                                    onConfirm()
                                    dismissIfRequested(dismissOnConfirm, openDialog)
                                },
                                onCancel = {
                                    onCancel()
                                    dismissDialog(openDialog)
                                },
                                confirmButtonType = confirmButtonType
                            )
                        }

                        // confirmButtonType is not used in this branch.
                        DialogType.Danger -> {
                            dangerDialogContent(
                                confirmText = confirmText.orEmpty(),
                                cancelText = cancelText,
                                onConfirm = {
                                    onConfirm()
                                    dismissIfRequested(dismissOnConfirm, openDialog)
                                },
                                onCancel = {
                                    onCancel()
                                    dismissDialog(openDialog)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same layout as showDialogWindow, but the body is an AnnotatedTextConfigField built from config.
 * Taps on annotated spans send the annotation string to onAnnotatedTextClick. The same flag, the
 * same button ordering and the same dismiss rules apply.
 */
@Composable
fun showDialogWindowFromModel(
    openDialog: MutableState<Boolean>,
    title: String?,
    config: AnnotatedTextConfig?,
    confirmText: String?,
    image: Int? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit = ::noopModelConfirmAction,
    onCancel: () -> Unit = ::noopModelCancelAction,
    onAnnotatedTextClick: ((String) -> Unit)? = null,
    dialogType: DialogType = DialogType.Default,
    confirmButtonType: ConfirmButtonType = ConfirmButtonType.Primary,
    cancelable: Boolean = true,
    dismissOnConfirm: Boolean = true
) {
    if (!openDialog.value) return
    // Here onDismissRequest also checks cancelable, in addition to the DialogProperties flags, so
    // no dismiss request can clear the flag when the dialog is not cancelable.
    Dialog(
        onDismissRequest = {
            if (cancelable) openDialog.value = false
        },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    ){
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = colorResource(ColorRes.dialogBackground)
        ){
            Column(modifier = Modifier.padding(24.dp)){
                if (image != null) {
                    Image(
                        painter = painterResource(image),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title,
                        color = colorResource(ColorRes.dialogTitleText),
                        style = AppTextStyles.dialogTitle
                    )
                }
                // A null config leaves the body out. Top padding follows the same rule as the
                // plain message: 16dp only under a drawn title.
                if (config != null) {
                    AnnotatedTextConfigField(
                        modifier = Modifier.padding(top = if (!title.isNullOrBlank()) 16.dp else 0.dp),
                        config = config,
                        onClick = {
                            invokeAnnotationCallback(onAnnotatedTextClick, it)
                        }
                    )
                }
                // Кнопка конфирмации
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.End
                ){
                    // The callback wrapping matches showDialogWindow: the action runs first,
                    // cancel always clears the flag, and confirm clears it only when
                    // dismissOnConfirm is true.
                    when (dialogType) {
                        DialogType.Default -> {
                            confirmDialogTyped(
                                confirmText = confirmText.orEmpty(),
                                cancelText = cancelText,
                                onConfirm = {
                                    onConfirm()
                                    if (dismissOnConfirm) openDialog.value = false
                                },
                                onCancel = {
                                    onCancel()
                                    openDialog.value = false
                                },
                                confirmButtonType = confirmButtonType
                            )
                        }
                        DialogType.Danger -> {
                            dangerDialogContent(
                                confirmText = confirmText.orEmpty(),
                                cancelText = cancelText,
                                onConfirm = {
                                    onConfirm()
                                    if (dismissOnConfirm) openDialog.value = false
                                },
                                onCancel = {
                                    onCancel()
                                    openDialog.value = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Resolves each text from a literal or a resource id and then delegates to showDialogWindow. For
 * example, title="Hi" with titleRes set gives "Hi". With both null the result is null, and the
 * title row is left out.
 */
@Composable
fun showDialogWithStrings(
    openDialog: MutableState<Boolean>,
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    image: Int? = null,
    cancelText: String? = null,
    titleRes: Int? = null,
    messageRes: Int? = null,
    confirmTextRes: Int? = null,
    cancelTextRes: Int? = null,
    onConfirm: () -> Unit = ::noopFirstAction,
    onCancel: () -> Unit = ::noopSecondAction,
    dialogType: DialogType = DialogType.Default,
    confirmButtonType: ConfirmButtonType = ConfirmButtonType.Primary,
    cancelable: Boolean = true,
    dismissOnConfirm: Boolean = true
) {
    // stringResource is a composable lookup, so these resolutions rerun on each recomposition of
    // this function.
    val resolvedTitle = title ?: titleRes?.let { stringResource(it) }
    val resolvedMessage = message ?: messageRes?.let { stringResource(it) }
    val resolvedConfirm = confirmText ?: confirmTextRes?.let { stringResource(it) }
    val resolvedCancel = cancelText ?: cancelTextRes?.let { stringResource(it) }
    // Wraps the plain message as an AnnotatedString so it can go through showDialogWindow. A null
    // message stays null. An empty one becomes an empty AnnotatedString, which the blank check in
    // showDialogWindow then skips.
    val annotated = resolvedMessage?.let { AnnotatedString.Builder().apply { append(it) }.toAnnotatedString() }
    // This function passes its own no-op defaults explicitly, so showDialogWindow's default
    // callbacks never apply on this path.
    showDialogWindow(
        openDialog = openDialog,
        title = resolvedTitle,
        message = annotated,
        confirmText = resolvedConfirm,
        image = image,
        cancelText = resolvedCancel,
        onConfirm = onConfirm,
        onCancel = onCancel,
        dialogType = dialogType,
        confirmButtonType = confirmButtonType,
        cancelable = cancelable,
        dismissOnConfirm = dismissOnConfirm
    )
}
