/*
 * Shows a member policy sheet whose confirm button stays disabled until the privacy policy
 * checkbox is ticked. PolicyDialog wraps MemberPolicyContent in a ModalSheet and passes it one
 * onAction callback. Through that callback the content reports Select on entry, each checkbox
 * change, confirmation and closing. On confirm the content dispatches OnConfirmClick to the view
 * model and reports View2. The listener it registers with the view model reports Close when the
 * handler calls onSuccess.
 */
package app.brimefen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.button
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.sheet.DialogConfig
import app.sheet.ModalSheet
import app.sheet.DragHandleType
import app.zenvafen.MemberPolicyListener
import app.theme2.bodyTextStyle
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyCheckbox

@Composable
fun MemberPolicyContent(
    viewModel: MemberPolicyViewModel = viewModel(),
    description: String,
    onAction: (PolicySheetAction) -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Tick state kept by remember across recompositions; it starts again at false each time the
    // content enters composition.
    val isChecked = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so Select is reported once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        onAction(PolicySheetAction.Select)
    }

    // Registered once per entry into composition, so the listener keeps the onAction from that
    // first composition even if a caller later passes a new lambda.
    LaunchedEffect(Unit) {
        viewModel.setPolicyListener(object : MemberPolicyListener {
            override fun onSuccess() {
                onAction(PolicySheetAction.Close)
            }
        })
    }

    Column(
        modifier = Modifier
            .background(colorResource(ColorRes.y))
            .fillMaxWidth(),
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp),
        )
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = description,
            color = colorResource(ColorRes.w0),
            style = bodyTextStyle,
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
        )
        // The state is updated before Click is sent, so Click carries the new value; ticking the
        // box reports Click(true) and enables the confirm button below.
        PrivatePolicyCheckbox(
            modifier = Modifier.padding(horizontal = 16.dp),
            initialChecked = isChecked.value,
            onCheckedChange = {
                isChecked.value = it
                onAction(PolicySheetAction.Click(isChecked.value))
            },
            onDetailDismissed = {
                onAction(PolicySheetAction.Close)
            },
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp),
        )
        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(ColorRes.n0),
        )
        // Enabled only while the box is ticked. syncInvoice is always false from this button, and
        // View2 is reported right after dispatch without waiting for the launched coroutine.
        button(
            text = stringResource(ResourceIds2.z0),
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            enabled = isChecked.value,
            onClick = {
                viewModel.dispatch(MemberPolicyAction.OnConfirmClick(syncInvoice = false))
                onAction(PolicySheetAction.View2)
            },
        )
    }
}

@Composable
fun PolicyDialog(isShown: MutableState<Boolean>, title: String, description: String, onAction: (PolicySheetAction) -> Unit) {
    // Dismissing the sheet reports Close, the same action the policy listener sends on success.
    ModalSheet(
        dragHandleType = DialogConfig.Handle(
            title = DragHandleType.Start(title),
        ),
        isShown = isShown,
        onDismiss = {
            onAction(PolicySheetAction.Close)
        },
    ) {
        // No view model is passed here, so the default viewModel() supplies one from the current
        // ViewModelStoreOwner.
        MemberPolicyContent(
            description = description,
            onAction = onAction,
        )
    }
}
