/*
 * Builds the budget amount bottom sheet and connects it to BudgetViewModel. BudgetRoute collects
 * the view model's UI state and event flow, keeps a local shown flag, and passes state down to
 * BudgetSheet. BudgetSheet places the content and a snackbar host inside a ModalSheet. The content
 * stacks a suggestion row, a digits-only amount field and a save button. Every user interaction
 * goes back to the view model as a BudgetAction through the single onAction callback.
 */
package budget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.ButtonSize
import app.button.ButtonSize2
import app.button.ConfirmButtonType
import app.button.button
import app.resources2.R
import app.sheet.ModalSheet
import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.snackbar.getHostState
import app.theme2.bodyTextStyle
import app.ui.highlight.TextFieldFooter
import app.ui.highlight.textFieldWithString as textField

/**
 * Holds no state of its own and sends both the toolbar action and dismissal back through onAction.
 */
@Composable
internal fun BudgetSheet(
    uiState: BudgetInputUiState,
    isShownState: MutableState<Boolean>,
    onAction: (BudgetAction) -> Unit
) {
    val title = stringResource(R.string.budget_sheet_title)
    val closeLabel = stringResource(R.string.budget_sheet_action)
    // The toolbar shows the centred title and a right-hand action. Its click maps to Clear, while
    // dismissing the sheet maps to Cancel, so the two exits reach the view model as different
    // actions.
    val sheetSettings = DialogConfig.Toolbar(title = DragHandleType.Centered(title), actionText = closeLabel, showDivider = true)
    val onCancelClicked = { onAction(BudgetAction.Cancel) }
    val onCloseClicked = { onAction(BudgetAction.Clear) }

    ModalSheet(
        dragHandleType = sheetSettings,
        isShown = isShownState,
        onDismiss = onCancelClicked,
        onRightClick = onCloseClicked
    ) { contentModifier ->
        Box {
            BudgetInputContent(
                modifier = contentModifier,
                uiState = uiState,
                onAction = onAction
            )

            // Declared after the content, so the snackbar draws on top of it, aligned to the
            // bottom of the Box.
            SnackbarHost(
                hostState = getHostState(),
                modifier = Modifier.align(Alignment.BottomCenter)
            ) { data -> Snackbar(snackbarData = data) }
        }
    }
}

@Composable
internal fun BudgetRoute(
    viewModel: BudgetViewModel = viewModel(),
    isShown: Boolean,
    onDismiss: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on isShown, so a changed flag from the caller replaces this with a fresh MutableState
    // that is handed to the sheet.
    val isShownState = remember(isShown) { mutableStateOf(isShown) }

    // Tells the view model that the sheet is shown whenever a new shown state is created
    LaunchedEffect(isShownState) {
        // The effect is keyed on the state object, so a new state created with false sends
        // nothing. Changing the value on the same object does not rerun this block.
        if (isShownState.value) viewModel.onAction(BudgetAction.Open)
    }

    LaunchedEffect(Unit) {
        // The collector gets this effect's coroutine scope for snackbars, along with the onDismiss
        // and onBack passed at first composition. Because the effect is keyed on Unit, collection
        // runs once for as long as BudgetRoute stays composed, and later callback lambdas are not
        // picked up.
        viewModel.eventFlow.collect(BudgetActionCollector(this, onDismiss, onBack))
    }

    BudgetSheet(
        uiState = uiState,
        isShownState = isShownState,
        onAction = viewModel::onAction
    )

}

@Composable
private fun BudgetInputContent(
    modifier: Modifier = Modifier,
    uiState: BudgetInputUiState,
    onAction: (BudgetAction) -> Unit
) {
    // Remembered so the same requester survives recomposition. It is attached to the amount
    // field's modifier and focused once, after first composition, by the effect below.
    val inputFocusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        inputFocusRequester.requestFocus()
    }

    val columnModifier = modifier
        .fillMaxWidth()
        .background(colorResource(R.color.background_surface))

    Column(modifier = columnModifier) {
        ApplySuggestionButton(
            isShownSuggestionBtn = uiState.isShownSuggestionBtn,
            onApplySuggestionClicked = { onApplySuggestionClicked(onAction) }
        )
        AmountField(
            budgetAmount = uiState.budgetAmount,
            errorStatus = uiState.errorStatus,
            focusRequester = inputFocusRequester,
            onBudgetAmountChanged = { amount -> onAmountChanged(onAction, amount) }
        )
        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
        SaveButton(
            isEnable = uiState.isEnable,
            isLoading = uiState.isLoading,
            onSaveClicked = { onSaveClicked(onAction) }
        )
    }
}

/**
 * A padded full-width row whose weighted inner row lets the text field take all the remaining
 * width.
 */
@Composable
private fun AmountField(
    budgetAmount: String,
    errorStatus: TextFieldFooter?,
    focusRequester: FocusRequester,
    onBudgetAmountChanged: (String) -> Unit
) {
    val boxModifier = Modifier
        .fillMaxWidth()
        .background(colorResource(R.color.background_surface))

    Box(modifier = boxModifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A non-null errorStatus turns on error styling and is also shown as the footer.
                // The transform runs digitsOnly, so typed "0a5" becomes "5".
                textField(
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    text = budgetAmount,
                    onValueChange = onBudgetAmountChanged,
                    isError = errorStatus != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    footer = errorStatus,
                    transform = { input -> input.digitsOnly() }
                )
            }
        }
    }
}

/**
 * The hint text always shows. The apply button appears beside it only when isShownSuggestionBtn is
 * true.
 */
@Composable
private fun ApplySuggestionButton(
    isShownSuggestionBtn: Boolean,
    onApplySuggestionClicked: () -> Unit
) {
    val boxModifier = Modifier
        .fillMaxWidth()
        .background(colorResource(R.color.background_surface))

    Box(modifier = boxModifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.budget_suggestion_hint),
                color = colorResource(R.color.text_primary),
                style = bodyTextStyle
            )
            if (isShownSuggestionBtn) {
                button(
                    text = stringResource(R.string.budget_apply_suggestion),
                    onClick = onApplySuggestionClicked,
                    size = ButtonSize.Small
                )
            }
        }
    }
}

@Composable
private fun SaveButton(
    isEnable: Boolean = false,
    isLoading: Boolean,
    onSaveClicked: () -> Unit
) {
    // Padding is applied before background, so the surface colour fills only the area inside the
    // 16dp inset.
    val boxModifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .background(colorResource(R.color.background_surface))

    Box(modifier = boxModifier) {
        // Clickability follows isEnable, which defaults to false, so the button stays disabled
        // unless the state enables it. A click sends Confirm.
        button(
            text = stringResource(R.string.save),
            onClick = onSaveClicked,
            modifier = Modifier.fillMaxWidth(),
            enabled = isEnable,
            type = ConfirmButtonType.Primary,
            size = ButtonSize.Medium
        )
    }
}

/**
 * Each of these helpers maps one UI callback to exactly one BudgetAction.
 */
private fun onApplySuggestionClicked(onAction: (BudgetAction) -> Unit) {
    onAction(BudgetAction.Apply)
}

private fun onSaveClicked(onAction: (BudgetAction) -> Unit) {
    onAction(BudgetAction.Confirm)
}

private fun onAmountChanged(
    onAction: (BudgetAction) -> Unit,
    amount: String,
) {
    onAction(BudgetAction.InputChanged(amount))
}

/**
 * Keeps only digit characters, then drops at most one leading zero. For example, "a0b12" filters
 * to "012" and returns "12", "007" returns "07", and "0" stays "0".
 */
private fun String.digitsOnly(): String =
    filter { it.isDigit() }.trimLeadingZeros()

// Drops a single leading zero, keeping a lone "0"
private fun String.trimLeadingZeros(): String =
    if (length > 1 && startsWith("0")) substring(1) else this
