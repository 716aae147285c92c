/*
 * Shows the manual invoice form and passes every user edit to the activity's view model as an
 * InputInvoiceEvent. The view model owns all form values, per-field enabled flags, the picker
 * states and the dialog state. onCreate reads the launch type and the optional invoice number from
 * the intent and starts the form once. The Compose content then collects one-shot events: a
 * snackbar, a finish carrying a result for the caller, or opening the detail screen of a duplicate
 * invoice. The screen does not write form values itself; it redraws whatever the view model's
 * state holds.
 */
package tw.com.weltedor.invoice.ui.book.inputinvoice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dialog.showDialogState
import app.invoice.InvoiceDetailIntentData
import app.invoice2.InputInvoiceViewModel
import app.snackbar.showSnackbar
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity
import tw.com.weltedor.invoice.ui.scanner.SelectTermDialog

/**
 * Adds an invoice by hand (from the book's FAB or a scanned number) or edits one: the form of
 * [InputInvoiceViewModel], its date picker, its term and duplicate dialogs.
 */
class InputInvoiceComposeActivity : InputInvoiceComposeActivityBase() {

    /**
     * viewModels() ties the view model to this activity, so the form state survives a
     * configuration change that recreates the activity.
     */
    private val viewModel: InputInvoiceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getParcelableExtra and older releases use the deprecated
        // untyped one. A missing extra falls back to ManualAdd with an empty string.
        val type: InputInvoiceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(KEY_TYPE, InputInvoiceType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(KEY_TYPE)
        } ?: InputInvoiceType.ManualAdd("")
        // Only a creation without saved state sends OnCreate. A recreation with saved state skips
        // it so the form is not set up a second time. The invoice number is null when launch was
        // given none.
        if (savedInstanceState == null) {
            viewModel.onAction(InputInvoiceEvent.OnCreate(type, intent.getStringExtra(KEY_INVOICE_NO)))
        }
        // type.code is a string resource id, so the title follows the input type, for example add
        // versus edit.
        title = getString(type.code)
    }

    /**
     * The base class supplies the padding, which is passed on to the form so it clears the
     * scaffold bars.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = { padding ->
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) starts this collector once when the content first composes and
            // cancels it when the content leaves composition. The else branch ignores any other
            // event kind.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is InputInvoiceViewModel.ViewEvent.ShowSnackBar ->
                        showSnackbar(lifecycleScope, event.message, type = event.type)

                    is InputInvoiceViewModel.ViewEvent.LeaveAndShowSnackBar -> {
                        // The caller shows the message once this screen has closed.
                        setResult(Activity.RESULT_OK, Intent().putExtra("data", event.snackBarData))
                        // setResult must come before finish so the RESULT_OK intent with its
                        // "data" extra reaches the caller's launcher.
                        finish()
                    }

                    is InputInvoiceViewModel.ViewEvent.OpenInvoiceBookDetail -> {
                        // Opens the detail screen with a one-item invoice list at index 0 and a
                        // matching one-item winning status list. This screen stays open behind it,
                        // unlike the leave event, which finishes.
                        InvoiceBookDetailActivity.start(
                            this@InputInvoiceComposeActivity,
                            InvoiceDetailIntentData(
                                arrayListOf(event.invoiceNo),
                                0,
                                "inputInvoice",
                                arrayListOf(event.winningStatus),
                                false
                            ),
                            isRepeatInvoice = true
                        )
                    }

                    else -> Unit
                }
            }
        }
        InputInvoiceForm(Modifier.padding(padding))
    }

    /**
     * DatePicker, DatePickerDialog and rememberDatePickerState are experimental Material 3 APIs,
     * so this opt-in is required.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun InputInvoiceForm(modifier: Modifier) {
        // Form fields are read through .value while composing, so this form redraws from the view
        // model's values on every recomposition.
        val form = viewModel.getFormState()
        // collectAsStateWithLifecycle stops collecting while the activity is below STARTED. The
        // enabled flags decide which fields the current input type lets the user change.
        val enabled by viewModel.actionStateFlow.collectAsStateWithLifecycle()
        val datePicker by viewModel.datePickerStateFlow.collectAsStateWithLifecycle()
        val termPicker by viewModel.termPickerStateFlow.collectAsStateWithLifecycle()
        val dialog by viewModel.dialogStateFlow.collectAsStateWithLifecycle()

        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The click only sends OnDateClick; the dialog appears when the view model sets
            // datePicker.isShown.
            OutlinedButton(
                onClick = { viewModel.onAction(InputInvoiceEvent.OnDateClick) },
                enabled = enabled.isInvoiceDateEnabled,
                modifier = Modifier.fillMaxWidth().testTag("invoice_date")
            ) {
                // The date text is formatted into the button label string instead of using a
                // separate field.
                Text(stringResource(R.string.input_invoice_date, form.invoiceDate.value))
            }
            // The invoice number is split into a narrow 96 dp prefix field and a suffix field that
            // takes the rest of the row. Both share isInvoiceNoEnabled, and only the suffix shows
            // invoiceNoError.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = form.invoicePrefix.value,
                    onValueChange = { viewModel.onAction(InputInvoiceEvent.OnInvoicePrefixChanged(it)) },
                    enabled = enabled.isInvoiceNoEnabled,
                    label = { Text(stringResource(R.string.input_invoice_prefix)) },
                    singleLine = true,
                    modifier = Modifier.width(96.dp).testTag("invoice_prefix")
                )
                // supportingText is null when there is no error, so the text slot only appears
                // while an error message is set.
                OutlinedTextField(
                    value = form.invoiceSuffix.value,
                    onValueChange = { viewModel.onAction(InputInvoiceEvent.OnInvoiceSuffixChanged(it)) },
                    enabled = enabled.isInvoiceNoEnabled,
                    label = { Text(stringResource(R.string.input_invoice_number)) },
                    isError = form.invoiceNoError.value != null,
                    supportingText = form.invoiceNoError.value?.let { { Text(it) } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("invoice_number")
                )
            }
            // The amount follows the same pattern as the number field: its own enabled flag, an
            // error from priceError, and a numeric keyboard.
            OutlinedTextField(
                value = form.invoicePrice.value,
                onValueChange = { viewModel.onAction(InputInvoiceEvent.OnPriceChanged(it)) },
                enabled = enabled.isPriceEnabled,
                label = { Text(stringResource(R.string.input_invoice_amount)) },
                isError = form.priceError.value != null,
                supportingText = form.priceError.value?.let { { Text(it) } },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("invoice_amount")
            )
            OutlinedTextField(
                value = form.randomCode.value,
                onValueChange = { viewModel.onAction(InputInvoiceEvent.OnRandomCodeChanged(it)) },
                enabled = enabled.isRandomCodeEnabled,
                label = { Text(stringResource(R.string.input_invoice_random_code)) },
                isError = form.randomCodeError.value != null,
                supportingText = form.randomCodeError.value?.let { { Text(it) } },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("invoice_random_code")
            )
            // The memo has no enabled flag and no error, so it stays editable for every input
            // type, and it is not single-line.
            OutlinedTextField(
                value = form.memo.value,
                onValueChange = { viewModel.onAction(InputInvoiceEvent.OnMemoChanged(it)) },
                label = { Text(stringResource(R.string.input_invoice_memo)) },
                modifier = Modifier.fillMaxWidth().testTag("invoice_memo")
            )
            // Both save buttons use the form's isButtonEnabled rather than the enabled flags
            // above. They differ only in the event they send.
            Button(
                onClick = { viewModel.onAction(InputInvoiceEvent.OnSaveButtonClick) },
                enabled = form.isButtonEnabled.value,
                modifier = Modifier.fillMaxWidth().testTag("invoice_save")
            ) {
                Text(stringResource(R.string.input_invoice_save))
            }
            OutlinedButton(
                onClick = { viewModel.onAction(InputInvoiceEvent.OnSaveAndNextButtonClick) },
                enabled = form.isButtonEnabled.value,
                modifier = Modifier.fillMaxWidth().testTag("invoice_save_next")
            ) {
                Text(stringResource(R.string.input_invoice_save_and_next))
            }
        }

        // The picker state is remembered inside this branch, so hiding the dialog discards it.
        // Each reopening starts again from initialSelectedDateMillis.
        if (datePicker.isShown.value) {
            val state = rememberDatePickerState(initialSelectedDateMillis = datePicker.initialSelectedDateMillis)
            // Confirm hides the dialog and sends OnDatePick only when a date is selected; a null
            // selection just closes it. Dismiss and cancel only clear isShown, without sending an
            // event to the view model.
            DatePickerDialog(
                onDismissRequest = { datePicker.isShown.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        datePicker.isShown.value = false
                        state.selectedDateMillis?.let { viewModel.onAction(InputInvoiceEvent.OnDatePick(it)) }
                    }) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = { datePicker.isShown.value = false }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                }
            ) {
                DatePicker(state = state)
            }
        }
        // Both dialogs are composed on every pass and decide from their own state whether anything
        // is shown.
        SelectTermDialog(termPicker)
        showDialogState(dialog)
    }

    companion object {
        /**
         * Both keys are private, so launch is the only writer of these extras.
         */
        private const val KEY_TYPE = "input_invoice_type"
        private const val KEY_INVOICE_NO = "invoice_no"

        /**
         * Opens the form for [inputType]; [invoiceNo] fills it (Edit loads that invoice, ManualScan
         * fills and locks the number). The caller's [launcher] gets RESULT_OK once it is saved.
         */
        fun launch(
            context: Context,
            inputType: InputInvoiceType,
            launcher: ActivityResultLauncher<Intent>,
            invoiceNo: String? = null,
        ) {
            // Starting through the caller's launcher sends this screen's RESULT_OK back to the
            // caller's result callback.
            launcher.launch(
                Intent(context, InputInvoiceComposeActivity::class.java)
                    .putExtra(KEY_TYPE, inputType)
                    .putExtra(KEY_INVOICE_NO, invoiceNo)
            )
        }
    }
}
