/*
 * Draws the policy-agreement checkbox with highlighted, clickable policy phrases, and keeps its
 * checked state in one remembered MutableState. Toggling the box writes that state and notifies
 * the caller. Tapping a phrase goes through the view model, and its event flow is collected here
 * into PolicyEventCollector, which launches the detail screen. That screen's result either writes
 * the state back or reports a dismissal.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.ConfigCheckbox
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.IconResources
import app.ui.highlight.AnnotatedTextConfig

/**
 * initialChecked only seeds the remembered state, so later changes to it are not applied. policies
 * lists the substrings that are highlighted and clickable, and by default it holds the same terms
 * label that is inserted into the sentence.
 */
@Composable
fun PrivatePolicyCheckbox(
    modifier: Modifier = Modifier,
    viewModel: PrivatePolicyCheckboxViewModel = viewModel(),
    initialChecked: Boolean,
    syncInvoice: Boolean = false,
    policies: List<String> = listOf(stringResource(ResourceIds2.policyTermsLabel)),
    onCheckedChange: (Boolean) -> Unit,
    onDetailDismissed: () -> Unit = {}
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // State to manage checkbox state internally
    val ckeck = remember { mutableStateOf(initialChecked) }

    // Define ActivityResultLauncher
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPolicyDetailResult(onCheckedChange = onCheckedChange, ckeck = ckeck, onDetailDismissed = onDetailDismissed, result = result)
    }
    // Collect events from ViewModel
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition, so the collector keeps the
        // context, syncInvoice and launcher captured at that time. flowWithLifecycle stops
        // collecting while the lifecycle is below STARTED and resumes afterwards.
        viewModel.eventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collect(
                PolicyEventCollector(
                    context = context,
                    syncInvoice = syncInvoice,
                    launcher = launcher,
                    checked = ckeck,
                )
            )
    }

    val checkTC = stringResource(ResourceIds2.policyTermsLabel)
    val policyParts = stringResource(ResourceIds2.policyAgreementFormat, checkTC)

    val config = AnnotatedTextConfig(
        fullText = policyParts,
        descriptionColor = colorResource(ColorRes.policyText),
        spanColor = colorResource(ColorRes.policyHighlight),
        spanTexts = policies,
        style = IconResources.current()
    )
    // The box reads the shared state, so a write from a toggle or from the detail result
    // recomposes it.
    ConfigCheckbox(
        modifier = modifier,
        checked = isPolicyChecked(ckeck),
        onCheckedChange = { isChecked: Boolean ->
            onCheckedChanged(onCheckedChange = onCheckedChange, ckeck = ckeck, isChecked = isChecked)
        },
        config = config,
        onAnnotationClick = { _: String ->
            onPolicyTextClick(viewModel = viewModel, ckeck = ckeck)
        }
    )
}

private fun onCheckedChanged(
    onCheckedChange: (Boolean) -> Unit,
    ckeck: MutableState<Boolean>,
    isChecked: Boolean
) {
    setPolicyChecked(ckeck, isChecked)
    onCheckedChange(isChecked)
}

private fun onPolicyTextClick(
    viewModel: PrivatePolicyCheckboxViewModel,
    ckeck: MutableState<Boolean>
) {
    // Sends the checked state at tap time; the view model answers with an open-detail event. The
    // clicked phrase itself is ignored, so every phrase opens the same screen.
    viewModel.handleAction(PrivatePolicyAction.PolicyTextClick(isPolicyChecked(ckeck)))
}

private fun setPolicyChecked(ckeck: MutableState<Boolean>, value: Boolean) {
    ckeck.value = value
}

/**
 * A result that is not OK changes nothing. An OK result with an intent applies the CHECKED_STATUS
 * extra, which defaults to false when missing, to both the state and the caller. An OK result with
 * no intent only calls onDetailDismissed. For example, OK with CHECKED_STATUS true ticks the box
 * and calls onCheckedChange(true).
 */
private fun onPolicyDetailResult(
    onCheckedChange: (Boolean) -> Unit,
    ckeck: MutableState<Boolean>,
    onDetailDismissed: () -> Unit,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val data = result.data
        if (data != null) {
            val isCheckChange = data.getBooleanExtra(
                "CHECKED_STATUS",
                false
            )
            setPolicyChecked(ckeck, isCheckChange)
            onCheckedChange(isCheckChange)
        } else {
            onDetailDismissed()
        }
    }
}

/**
 * The one read point for the shared checked state, also used by PolicyEventCollector.
 */
internal fun isPolicyChecked(ckeck: MutableState<Boolean>) = ckeck.value
