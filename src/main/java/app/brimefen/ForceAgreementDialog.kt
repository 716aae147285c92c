/*
 * Shows a modal agreement dialog that the user leaves only by confirming the terms or by
 * dismissing the policy checkbox's detail view. A local checked flag gates the confirm button.
 * Confirming sends an action to MemberPolicyViewModel, and the dialog closes when that view
 * model's policy listener reports success. Analytics events are logged on first display, on each
 * checkbox toggle and on confirm.
 */
package app.brimefen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.button
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.zenvafen.MemberPolicyListener
import app.theme2.IconResources
import k9.Analytics
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyCheckbox

@Composable
fun ForceAgreementDialog(
    viewModel: MemberPolicyViewModel = viewModel(),
    title: String,
    description: String,
    onDismiss: () -> Unit
) {
    // Held with remember, so it resets to false when the dialog re-enters composition; it drives
    // both the checkbox's initial value and the confirm button's enabled state.
    var checked by remember { mutableStateOf(false) }

    // Keyed on Unit, so the view event is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent(
            eventName = "main_termForce_view_"
        )
    }

    LaunchedEffect(Unit) {
        // onSuccess is how a confirmed agreement closes the dialog, because the confirm click
        // itself never calls onDismiss.
        viewModel.setPolicyListener(object : MemberPolicyListener {
            override fun onSuccess() {
                onDismiss.invoke()
            }
        })
    }

    // Back press and outside taps are disabled, so the dialog closes only through the onDismiss
    // calls made inside this function.
    Dialog({ onDismiss() }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Column(
            modifier = Modifier
                .background(color = colorResource(ColorRes.dialogBackground), RoundedCornerShape(16.dp))
                .padding(vertical = 24.dp)
                .fillMaxWidth()
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Image(
                    modifier = Modifier.size(120.dp),
                    painter = painterResource(DrawableIds.forceAgreementImage),
                    contentDescription = ""
                )
            }
            Spacer(modifier = Modifier.fillMaxWidth().height(24.dp))
            Column {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = title,
                    color = colorResource(ColorRes.dialogTitle),
                    style = IconResources.boldFontFamily()
                )
                Spacer(modifier = Modifier.fillMaxWidth().height(16.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = description,
                    color = colorResource(ColorRes.dialogDescription),
                    style = IconResources.regularFontFamily()
                )
                Spacer(modifier = Modifier.fillMaxWidth().height(24.dp))
                // onCheckedChange stores the new value before logging, so the event matches the
                // state just chosen: true logs select, false logs unselect. Dismissing the policy
                // detail also closes this dialog.
                PrivatePolicyCheckbox(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    initialChecked = checked,
                    onCheckedChange = {
                        checked = it
                        Analytics.logEvent(
                            eventName = if (checked) {
                                "main_termForce_select_"
                            } else {
                                "main_termForce_unselect_"
                            }
                        )
                    },
                    onDetailDismissed = {
                        onDismiss.invoke()
                    }
                )
                Spacer(modifier = Modifier.fillMaxWidth().height(16.dp))
                // Enabled only while checked is true; a click sends OnConfirmClick(true) and logs,
                // leaving the close to the listener's onSuccess.
                button(
                    text = stringResource(ResourceIds2.confirm),
                    onClick = {
                        viewModel.dispatch(MemberPolicyAction.OnConfirmClick(true))
                        Analytics.logEvent(
                            eventName = "main_termForce_click_"
                        )
                    },
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    enabled = checked
                )
            }
        }
    }
}
