/*
 * Shows a modal prize-reminder dialog while a caller-owned Boolean state is true, with a title,
 * body text, a checkbox and one confirm button. The caller sets the state to true to open it, and
 * the dialog sets it back to false itself once confirmed. The checkbox value lives in remembered
 * state and is reported only on confirm, wrapped in ScannerState.OnPrizesReminderConfirm and
 * passed to onResult, which by default discards it.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.button.ConfigCheckbox
import app.button.ConfirmButtonType
import app.button.button as buttonImpl
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.IconResources
import app.ui.highlight.AnnotatedTextConfig

@Composable
fun showDialog(isShow: MutableState<Boolean>, onResult: (ScannerState) -> Unit = ::consumeResult) {
    // Returning before remember drops the checkbox state from the composition, so it starts
    // unchecked each time the dialog reopens.
    if (!isShow.value) return

    val isChecked = remember { mutableStateOf(false) }

    // Back press and outside taps are both disabled, so the confirm button is the way out that
    // this code shows.
    Dialog(
        onDismissRequest = { hideDialog(isShow) },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(ColorRes.y),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(24.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(ResourceIds2.u8),
                color = colorResource(ColorRes.o0),
                style = IconResources.titleStyle()
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(ResourceIds2.r8),
                color = colorResource(ColorRes.w0),
                style = IconResources.bodyStyle()
            )

            Spacer(modifier = Modifier.height(24.dp))

            ConfigCheckbox(
                config = AnnotatedTextConfig(
                    fullText = stringResource(ResourceIds2.s8),
                    descriptionColor = colorResource(ColorRes.w0),
                    spanColor = colorResource(ColorRes.w0),
                    emptyList(),
                    style = IconResources.bodyStyle()
                ),
                onCheckedChange = { isChecked.value = it }
            )

            Spacer(modifier = Modifier.height(24.dp))

            // onResult runs before hideDialog, so a ticked box sends OnPrizesReminderConfirm(true)
            // and only then closes the dialog.
            buttonImpl(
                text = stringResource(ResourceIds2.q8),
                onClick = {
                    onResult(ScannerState.OnPrizesReminderConfirm(isChecked.value))
                    hideDialog(isShow)
                },
                modifier = Modifier.fillMaxWidth(),
                type = ConfirmButtonType.Neutral
            )
        }
    }
}

/**
 * Default callback that ignores the result, so omitting onResult still lets the button close the
 * dialog.
 */
private fun consumeResult(result: ScannerState) = Unit

private fun hideDialog(isShow: MutableState<Boolean>) {
    // Setting false recomposes showDialog, which hits the early return and removes the dialog.
    isShow.value = false
}
