/*
 * Shows the app-update dialog as a Compose Dialog driven by an UpdateAppDialogUiState. The
 * openDialog state decides whether anything is drawn, and updateAppType decides whether the dialog
 * can be closed. The state's onCancel, onConfirm and onCopy callbacks carry the user's choice
 * back. Closing means writing false to openDialog, which the next recomposition turns into no
 * dialog.
 */
package app.dialog

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.button.ConfirmButtonType
import app.button.button
import app.resources2.ColorRes
import app.resources2.R
import app.theme.AppTextStyles

/**
 * The app-update dialog of the launch screen.
 */
object UpdateDialogs {
    /**
     * A forced update can't be dismissed and has no cancel button; a soft one closes on cancel or
     * outside taps. A non-blank barcode is shown under the message and copied on tap.
     */
    @Composable
    fun UpdateAppDialog(state: UpdateAppDialogUiState) {
        // Returning early draws nothing. Because openDialog is read as a state value, setting it
        // to true elsewhere recomposes this function and shows the dialog.
        if (!state.openDialog.value) return
        val force = state.updateAppType == UpdateType.FORCE_UPDATE
        // For a forced update, DialogProperties turns off back press and outside taps, and
        // onDismissRequest checks force again, so no dismissal reaches onCancel.
        Dialog(
            onDismissRequest = {
                if (!force) {
                    state.openDialog.value = false
                    state.onCancel()
                }
            },
            properties = DialogProperties(dismissOnBackPress = !force, dismissOnClickOutside = !force)
        ) {
            Surface(shape = RoundedCornerShape(12.dp), color = colorResource(ColorRes.dialogBackground)) {
                Column(Modifier.padding(24.dp)) {
                    Text(text = state.title, style = AppTextStyles.dialogTitle, color = colorResource(ColorRes.dialogTitle))
                    Spacer(Modifier.height(12.dp))
                    Text(text = state.message, style = AppTextStyles.dialogMessage, color = colorResource(ColorRes.dialogMessageText))
                    // isNotBlank also skips whitespace-only barcodes, so they add neither the gap
                    // nor a tappable line.
                    if (state.barcode.isNotBlank()) {
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = state.barcode,
                            style = AppTextStyles.sectionTitle,
                            modifier = Modifier.clickable { state.onCopy() }
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    Row(Modifier.fillMaxWidth()) {
                        // Only a soft update gets the later button. It closes the dialog before
                        // calling onCancel, the same order as a dismissal.
                        if (!force) {
                            button(
                                text = stringResource(R.string.update_app_later),
                                onClick = {
                                    state.openDialog.value = false
                                    state.onCancel()
                                },
                                modifier = Modifier.weight(1f),
                                type = ConfirmButtonType.Neutral
                            )
                            Spacer(Modifier.width(16.dp))
                        }
                        // Confirm closes a soft dialog before onConfirm runs. A forced dialog
                        // keeps openDialog true, so it stays up after confirming. With both
                        // buttons at weight 1f they split the row; alone, confirm fills it.
                        button(
                            text = stringResource(R.string.update_app_confirm),
                            onClick = {
                                if (!force) state.openDialog.value = false
                                state.onConfirm()
                            },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
        }
    }
}
