/*
 * Shows a view model-driven popup dialog with optional title, description and image, plus a
 * dismiss button and a primary action button. InvoiceFeatureScreen reads dialogState from
 * MyRalvoNexViewModel, reports the popup being shown and listens for navigation effects, which it
 * hands to DeepLinkHandler. InvoiceFeatureDialog only draws the state and turns button taps into
 * PopupCancel or PopupGo actions sent back through onAction.
 */
package app.myinvoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.ConfirmButtonType
import app.myinvoice.MyInvoiceAction as InvoiceFeatureUiAction
import app.button.button
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.bodyTextStyle
import app.theme2.titleTextStyle
import coil.compose.AsyncImage
import tw.com.weltedor.invoice.util.DeepLinkHandler

@Composable
fun InvoiceFeatureScreen(viewModel: MyRalvoNexViewModel = viewModel()) {
    val state by viewModel.dialogState.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Returning before the effects keeps them out of composition while the dialog is closed, so
    // they are cancelled when openDialog turns false and restarted when it turns true again,
    // sending PopupView once per opening.
    if (!state.openDialog) return
    LaunchedEffect(Unit) {
        viewModel.onAction(InvoiceFeatureUiAction.PopupView)
    }
    // flowWithLifecycle collects only while the lifecycle is at least STARTED, so navigation
    // effects are not acted on while the screen is in the background.
    LaunchedEffect(Unit) {
        viewModel.eventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collect { effect ->
                when (effect) {
                    is MyRalvoNexViewModel.Effect.Navigate -> {
                        DeepLinkHandler.navigate(context, effect.deeplinkTarget)
                    }
                }
            }
    }
    // Back press and outside taps are turned off, so the user closes the dialog with its buttons;
    // any dismiss request that still arrives is sent as PopupCancel.
    Dialog(
        onDismissRequest = {
            viewModel.onAction(InvoiceFeatureUiAction.PopupCancel)
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        InvoiceFeatureDialog(
            uiState = state,
            onAction = viewModel::onAction
        )
    }
}

@Composable
private fun InvoiceFeatureDialog(
    uiState: InvoiceFeatureDialogState,
    onAction: (InvoiceFeatureUiAction) -> Unit = {}
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(ColorRes.dialogBackground)
    ) {
        Column {
            // spacedBy puts 16dp only between children that are actually drawn, so skipping a
            // blank field leaves no empty gap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ){
                if (uiState.title.isNotBlank()) {
                    Text(
                        text = uiState.title,
                        color = colorResource(ColorRes.dialogTitleText),
                        style = titleTextStyle,
                    )
                }

                if (uiState.description.isNotBlank()) {
                    Text(
                        text = uiState.description,
                        color = colorResource(ColorRes.dialogDescriptionText),
                        style = bodyTextStyle,
                    )
                }
                if (uiState.imageUrl.isNotBlank()) {
                    // The image fills the width and takes its height from a 3:2 ratio, so a
                    // 300dp-wide dialog gets a 200dp-tall image, cropped to fill that box.
                    AsyncImage(
                        model = uiState.imageUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(3f / 2f, matchHeightConstraintsFirst = false),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // The top padding is zero because the column above already ends with 24dp of padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, top = 0.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons have weight 1, so they split the row width left after the 16dp
                // spacer equally.
                button(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = ResourceIds2.dismissButtonText),
                    onClick = { onAction(InvoiceFeatureUiAction.PopupCancel) },
                    type = ConfirmButtonType.Neutral
                )

                Spacer(modifier = Modifier.width(16.dp))
                // The label comes from the state's primaryButton, while the dismiss label is a
                // fixed string resource.
                button(
                    modifier = Modifier.weight(1f),
                    text = uiState.primaryButton.text,
                    onClick = { onAction(InvoiceFeatureUiAction.PopupGo) },
                    type = ConfirmButtonType.Primary
                )
            }
        }
    }
}
