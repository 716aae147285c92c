/*
 * Shows the exchange-success result as a modal sheet built from ActivityLaunchScreenBinding state.
 * renderScreen opens the sheet while the state's isShowing is true and wraps showDialog, whose
 * content shows the message text, a divider and a confirm button. Confirming calls the state's
 * onButtonClick with its category, then hides the sheet by clearing isShowing.
 */
package brivinix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.button
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.sheet.ModalSheet
import app.theme2.IconResources

@Composable
private fun renderDialog(
    modifier: Modifier,
    uiState: ActivityLaunchScreenBinding,
    onConfirm: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // messageRestId and buttonRestId must be valid string resource ids, since stringResource
        // resolves them directly.
        Text(
            text = stringResource(uiState.messageRestId),
            modifier = Modifier
                .padding(16.dp),
            color = colorResource(id = ColorRes.dialogTextColor),
            style = IconResources.messageTextStyle(),
        )
        Divider(thickness = 1.dp, color = colorResource(id = ColorRes.dividerColor))
        // The confirm callback runs before isShowing is cleared, so navigation starts while the
        // sheet is still shown.
        button(
            text = stringResource(uiState.buttonRestId),
            onClick = {
                onConfirm()
                uiState.isShowing.value = false
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        )
    }

}

/**
 * Public entry to the private renderDialog layout.
 */
@Composable
fun showDialog(
    modifier: Modifier,
    uiState: ActivityLaunchScreenBinding,
    onConfirm: () -> Unit
) {
    renderDialog(modifier, uiState, onConfirm)
}


@Composable
fun renderScreen(
    uiState: ActivityLaunchScreenBinding,
) {
    // isShown is the state's MutableState itself, so the sheet and the confirm button share one
    // visibility flag; onDismiss is passed through unchanged.
    ModalSheet(
        dragHandleType = DialogConfig.Handle(
            title = DragHandleType.Start(
                stringResource(
                    ResourceIds2.exchangeDialogTitle
                )
            )
        ),
        isShown = uiState.isShowing,
        onDismiss = uiState.onDismiss
    ) { dialogModifier ->
        showDialog(
            dialogModifier,
            uiState,
        ) {
            (uiState.onButtonClick).invoke(uiState.category)
        }
    }

}
