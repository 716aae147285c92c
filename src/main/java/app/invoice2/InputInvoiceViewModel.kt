/*
 * Backs the screen for entering or editing one invoice. Form fields live in Compose MutableState
 * objects exposed together through getFormState, while the date picker, term picker, dialogs and
 * field enablement are exposed as StateFlows. The UI sends InputInvoiceEvent values to onAction,
 * which updates a field, clears its error and recomputes button enablement, or starts a save. A
 * save validates the fields, then either asks for a term (on the last day of an even month) or
 * derives it from the date, and routes by the mode set in OnCreate. Successful saves are stored
 * locally, posted on the EventBus, added to the in-memory cache and reported through ViewEvent;
 * OnCreate must come first because a null mode saves nothing.
 */
package app.invoice2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.invoice3.InvoiceCache
import app.dialog.DialogUiState
import app.invoice.entity.Invoice
import app.invoice.entity.Invoice.DetailSyncStatus
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.member.InvoiceResponse
import app.model3.YearMonth2 as YearMonth
import app.invoice.repository.InvoiceRepository
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import scan.SelectTermDialogUiState
import app.snackbar.SnackBarEvent
import app.snackbar.SnackbarType
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceEvent
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceType
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InputValidator
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.InvoiceNumberEmptyError
import tw.com.weltedor.invoice.util.InvoiceNumberFormatError
import tw.com.weltedor.invoice.util.PriceEmptyError
import tw.com.weltedor.invoice.util.PriceIsZeroError
import tw.com.weltedor.invoice.util.PriceNotPositiveIntegerError
import tw.com.weltedor.invoice.util.RandomCodeNotFourDigitError
import validation.ValidationError as ValueHolder
import ui.state.InputEnableUiState
import ui.state.InputInvoiceUiState
import ui.state.OpenDatePickerState
import ui.state.SourcePageAware as SourcePageHolder

class InputInvoiceViewModel(

    private val invoiceRepository: InvoiceRepository,
    private val inMemoryNewInvoiceManager: InvoiceCache,
    private val invoiceUtil: InvoiceHelper
) : ApiViewModel() {
    /**
     * Set only by OnCreate; while it is null, submitByMode and both analytics helpers do nothing.
     */
    private var mode: InputInvoiceType? = null
    /**
     * Set just before the term picker opens, so its callback knows whether to keep the screen and
     * reset the form (true) or go through submitByMode (false).
     */
    private var saveAndNext = false
    /**
     * Record loaded by loadInvoice in edit mode; submitInvoice returns at once while it is null
     * and compares the form against it to choose an in-place upload or a delete-and-resave.
     */
    private var invoice: Invoice? = null
    /**
     * Held as a "yyyy-MM-dd" string starting at today; OnDateClick, isLastDayOfEvenMonth,
     * showTermPicker and getDateValue all parse it back with that pattern, so every writer must
     * keep it.
     */
    private val date = mutableStateOf(formatDate(Calendar.getInstance().timeInMillis))
    private val prefix = mutableStateOf("")
    private val number = mutableStateOf("")
    private val amount = mutableStateOf("")
    private val buyerTaxId = mutableStateOf("")
    private val remark = mutableStateOf("")

    /**
     * A null error means the field is valid; updateFormValidity treats any non-null value as
     * blocking the save button.
     */
    private val invoiceNumberError = mutableStateOf<String?>(null)
    private val amountError = mutableStateOf<String?>(null)
    private val buyerTaxIdError = mutableStateOf<String?>(null)

    private val formValid = mutableStateOf(false)

    private val datePickerState = MutableStateFlow(OpenDatePickerState(mutableStateOf(false), null))
    val datePickerStateFlow: StateFlow<OpenDatePickerState> = datePickerState.asStateFlow()

    private val termPickerState = MutableStateFlow(SelectTermDialogUiState())
    val termPickerStateFlow: StateFlow<SelectTermDialogUiState> = termPickerState.asStateFlow()

    private val dialogState = MutableStateFlow(DialogUiState())
    val dialogStateFlow: StateFlow<DialogUiState> = dialogState.asStateFlow()

    private val actionState = MutableStateFlow(InputEnableUiState())
    val actionStateFlow: StateFlow<InputEnableUiState> = actionState.asStateFlow()

    /**
     * Resolved once at construction from the application context and reused by every success
     * snackbar.
     */
    private val successMessage = BaseActivity2.getAppContext().getString(ResourceIds2.addInvoiceSuccess)

    /**
     * Built from the same MutableState instances the view model writes, so the UI sees later
     * writes without a new state object; resetForm and loadInvoice mutate these values instead of
     * replacing them.
     */
    private val viewState by lazy {
        InputInvoiceUiState(
            invoiceDate = date,
            invoicePrefix = prefix,
            invoiceSuffix = number,
            invoicePrice = amount,
            randomCode = buyerTaxId,
            memo = remark,
            invoiceNoError = invoiceNumberError,
            priceError = amountError,
            randomCodeError = buyerTaxIdError,
            isButtonEnabled = formValid
        )
    }

    fun getFormState(): InputInvoiceUiState = viewState

    fun onAction(action: InputInvoiceEvent) {
        when (action) {
            InputInvoiceEvent.OnDateClick -> {
                // Opens the picker with the current form date preselected, parsed back from its
                // "yyyy-MM-dd" text.
                datePickerState.update {
                    it.copy(
                        isShown = mutableStateOf(true),
                        initialSelectedDateMillis = DateUtils.parseUtcMillis(date.value, "yyyy-MM-dd"),
                    )
                }
            }

            is InputInvoiceEvent.OnDatePick -> {
                date.value = formatDate(action.timeInMillis)
                updateFormValidity()
            }

            is InputInvoiceEvent.OnInvoicePrefixChanged -> {
                prefix.value = action.prefix
                // Clearing the error before recomputing lets the button re-enable as soon as the
                // user edits; format checks run again only on save.
                invoiceNumberError.value = null
                updateFormValidity()
            }

            is InputInvoiceEvent.OnInvoiceSuffixChanged -> {
                number.value = action.suffix
                invoiceNumberError.value = null
                updateFormValidity()
            }

            is InputInvoiceEvent.OnPriceChanged -> {
                amount.value = action.price
                amountError.value = null
                updateFormValidity()
            }

            is InputInvoiceEvent.OnRandomCodeChanged -> {
                buyerTaxId.value = action.randomCode
                buyerTaxIdError.value = null
                updateFormValidity()
            }

            is InputInvoiceEvent.OnMemoChanged -> {
                // The memo takes no part in validity, so nothing is recomputed here.
                remark.value = action.memo
            }

            is InputInvoiceEvent.OnSaveButtonClick -> {
                validateAndSave()
            }

            InputInvoiceEvent.OnSaveAndNextButtonClick -> {
                validateAndSubmit()
            }

            is InputInvoiceEvent.OnCreate -> {
                // Stored first because both branches below and every later save read it.
                mode = action.inputInvoiceType
                val value = action.defaultInvoiceNumber
                when {
                    // Edit mode fills the fields asynchronously once the lookup returns; if no
                    // record is found the form keeps its defaults.
                    value != null && mode == InputInvoiceType.Edit -> {
                        loadInvoice(value)
                    }

                    // A scanned number is split into prefix and suffix and the number field is
                    // locked so it cannot be edited.
                    value != null && mode is InputInvoiceType.ManualScan -> {
                        splitInvoiceNumber(value)
                        actionState.update {
                            it.copy(
                                isInvoiceNoEnabled = false
                            )
                        }
                    }
                }
            }
        }
    }

    private fun updateFormValidity() {
        // Checks only non-blank required fields and the absence of recorded errors. For example,
        // prefix "AB" with a blank number gives false, while a blank random code or memo never
        // blocks the button.
        formValid.value = !date.value.isBlank() &&
                !prefix.value.isBlank() &&
                !number.value.isBlank() &&
                !amount.value.isBlank() &&
                invoiceNumberError.value == null &&
                amountError.value == null &&
                buyerTaxIdError.value == null
    }

    private fun validateAndSave() {
        if (validateFields()) {
            // On the last day of an even month the term is left to the user, and the picker
            // callback sends the chosen term to submitByMode.
            if (isLastDayOfEvenMonth()) {
                saveAndNext = false
                showTermPicker()
            } else {
                submitByMode(getYearCode())
            }
        }
    }

    /**
     * Add and scan both go through the duplicate check; scan additionally posts InvoiceListUpdated
     * and leaves the screen, while edit goes through submitInvoice.
     */
    private fun submitByMode(yearCode: Int) {
         when (mode) {
             is InputInvoiceType.ManualAdd -> {
                 submitWithCheck(yearCode)
             }
             is InputInvoiceType.ManualScan -> {
                 submitWithCheck(yearCode) {
                     EventBus.post(AppEvent.InvoiceListUpdated)
                     showLeaveSnackBar()
                 }
             }
             InputInvoiceType.Edit -> {
                 submitInvoice(yearCode)
             }
             null -> {
             }
         }
    }

    /**
     * Values are captured before launching, so edits made while the request runs do not change
     * what is saved. The toInt calls rely on validateFields having accepted the amount, which
     * every caller does first.
     */
    private fun submitWithCheck(yearCode: Int, onSuccess: (() -> Unit)? = null) {
        val invoiceNumber = getInvoiceNumberValue()
        val invoiceDate = getDateValue()
        val price = getAmountValue().toInt()
        val randomCode = getBuyerTaxIdOrNull()
        val memo = remark.value

        viewModelScope.launch {
            loadingState.value = true
            // A true result is treated as a duplicate: the dialog is shown and nothing is
            // submitted.
            if (invoiceRepository.removeInvoice(invoiceNumber)) {
                showDuplicateDialog(invoiceNumber)
            } else {
                val qrCode = formatInvoiceCode(invoiceNumber, invoiceDate.toInt(), price, randomCode)
                saveInvoiceWithQr(
                    qrCode,
                    invoiceDate.toInt(),
                    invoiceNumber,
                    price,
                    yearCode,
                    randomCode,
                    memo,
                    onSuccess
                )
            }
            // Cleared only after saveInvoiceWithQr returns, so loading covers both the duplicate
            // check and the submission.
            loadingState.value = false
        }
    }

    /**
     * Edit path: decides between uploading the changed fields for the same record and recreating
     * the record when its key values moved.
     */
    private fun submitInvoice(yearCode: Int) {
        val inv = invoice ?: return
        val invoiceNumber = getInvoiceNumberValue()
        val invoiceDate = getDateValue().toInt()
        val price = getAmountValue().toInt()
        val randomCode = getBuyerTaxIdOrNull()
        val memo = remark.value

        viewModelScope.launch {
            loadingState.value = true

            val isDuplicate = invoiceRepository.removeInvoice(invoiceNumber)
            // A match on the invoice's own unchanged number is not a conflict, so the duplicate
            // dialog appears only when the user typed a different existing number.
            if (isDuplicate && inv.invoNo != invoiceNumber) {
                showDuplicateDialog(invoiceNumber)
                loadingState.value = false
                return@launch
            }

            val qrCode = formatInvoiceCode(invoiceNumber, invoiceDate, price, randomCode)

            // For example, when only price, random code or memo changed, number, date and term
            // still match and the record is uploaded in place.
            if (inv.invoNo == invoiceNumber && inv.invoDate == invoiceDate && inv.invoTerm == yearCode) {
                submitInvoiceRequest(
                    invoiceNumber,
                    yearCode,
                    price,
                    randomCode,
                    memo,
                    qrCode
                )
                loadingState.value = false
                return@launch
            }

            // The invoice number, date or term changed: delete the old record, then save it again
            deleteInvoice(inv.invoNo, inv.invoTerm.toString()) {
                // A new coroutine is needed because the success callback is a plain lambda and
                // cannot call the suspending saveInvoiceWithQr directly.
                viewModelScope.launch {
                    saveInvoiceWithQr(
                        qrCode,
                        invoiceDate,
                        invoiceNumber,
                        price,
                        yearCode,
                        randomCode,
                        memo
                    ) { showLeaveSnackBar() }
                }
            }
            loadingState.value = false
        }
    }

    /**
     * Converts the numbers to strings and a null random code to an empty string for the request;
     * on success the response and QR string go to onInvoiceResponse.
     */
    private suspend fun submitInvoiceRequest(
        invoiceNo: String,
        invoiceTerm: Int,
        invoicePrice: Int,
        randomCode: String?,
        memo: String,
        qrCode: String
    ) {
        sendApiAsync(
            apiAction = {
                invoiceRepository.requestInvoiceUpload(
                    invoiceNo,
                    invoiceTerm.toString(),
                    invoicePrice.toString(),
                    randomCode.orEmpty(),
                    memo
                )
            },
            successAction = { invoiceResponse ->
                onInvoiceResponse(invoiceResponse as InvoiceResponse, qrCode)
            })
    }

    /**
     * deleteSuccessAction runs only from sendApiAsync's success callback, so the re-save in
     * submitInvoice happens only after this call succeeds.
     */
    private suspend fun deleteInvoice(invoiceNo: String, term: String, deleteSuccessAction: () -> Unit) {
        sendApiAsync(
            apiAction = {
                invoiceRepository.fetchCarrierInfo(invoiceNo, term)
            },
            successAction = {
                deleteSuccessAction()
            })
    }

    /**
     * Looks up the stored winning status for the detail view, falling back to UNCHECKED when no
     * local record exists.
     */
    private fun openInvoice(invoiceNo: String) {
        viewModelScope.launch {
            val inv = invoiceRepository.findInvoiceByNumber(invoiceNo)
            val invoiceNo = getInvoiceNumberValue()
            emitEvent(
                ViewEvent.OpenInvoiceBookDetail(
                    invoiceNo,
                    inv?.winningStatus ?: InvoiceResponse.WinningStatus.UNCHECKED
                )
            )
        }
    }

    /**
     * The upload sync runs only when the response has a seller, concurrently with saving the
     * header; both finish before the event is posted, the cache updated and the screen left.
     */
    private fun onInvoiceResponse(invoiceResponse: InvoiceResponse, qrCode: String) {
        viewModelScope.launch {
            val jobs = mutableListOf<Deferred<Any?>>()
            if (invoiceResponse.seller != null) {
                jobs.add(async { invoiceRepository.syncInvoiceUpload(invoiceResponse) })
            }
            jobs.add(async { saveInvoiceRemote(invoiceResponse, qrCode) })
            jobs.awaitAll()
            EventBus.post(
                AppEvent.InvoiceInput(
                    invoiceResponse.term.toInt(),
                    invoiceResponse.invoiceNumber
                )
            )
            inMemoryNewInvoiceManager.addInvoice(invoiceResponse.toInvoiceEntity())
            showLeaveSnackBar()
        }
    }

    /**
     * Converts the stored date back to "yyyy-MM-dd" for the picker and enables the date, number,
     * price and random-code fields only when isManualAndNotCompleted allows it.
     */
    private fun loadInvoice(invoiceNo: String) {
        viewModelScope.launch {
            val inv = invoiceRepository.findInvoiceByNumber(invoiceNo)
            inv?.let {
                invoice = it
                date.value = DateUtils.rocDateToIso(it.invoDate.toString())
                splitInvoiceNumber(invoiceNo)
                amount.value = it.invoPrice.toString()
                buyerTaxId.value = it.randomCode ?: ""
                remark.value = it.memo ?: ""
                val canEdit = isManualAndNotCompleted(it)
                actionState.update {
                    it.copy(
                        isInvoiceDateEnabled = canEdit,
                        isInvoiceNoEnabled = canEdit,
                        isPriceEnabled = canEdit,
                        isRandomCodeEnabled = canEdit
                    )
                }
                // Fields were written directly rather than through onAction, so validity must be
                // recomputed here.
                updateFormValidity()
            }
        }
    }

    /**
     * Expects at least two characters, or substring throws; "AB12345678" becomes prefix "AB" and
     * number "12345678".
     */
    private fun splitInvoiceNumber(invoiceNumber: String) {
        prefix.value = invoiceNumber.substring(0, 2)
        number.value = invoiceNumber.substring(2)
    }

    private fun isManualAndNotCompleted(inv: Invoice) =
        InvoiceResponse.CarrierType.fromCode(inv.invoType) == InvoiceResponse.CarrierType.MANUAL && inv.detailSyncStatus != DetailSyncStatus.COMPLETED

    private fun showLeaveSnackBar() {
        emitEvent(
            ViewEvent.LeaveAndShowSnackBar(
                SnackBarEvent(
                    message = successMessage,
                    type = SnackbarType.Check
                )
            )
        )
    }

    /**
     * Like validateAndSave, but a direct save always uses the duplicate-checked path and keeps the
     * screen open, resetting the form for the next entry.
     */
    private fun validateAndSubmit() {
        if (validateFields()) {
            if (isLastDayOfEvenMonth()) {
                saveAndNext = true
                showTermPicker()
            } else {
                submitWithCheck(getYearCode()) {
                    emitEvent(ViewEvent.ShowSnackBar(successMessage, SnackbarType.Check))
                    resetForm()
                }
            }
        }
    }

    /**
     * Leaves actionState untouched, so fields locked by OnCreate stay locked after a reset.
     */
    private fun resetForm() {
        date.value = formatDate(Calendar.getInstance().timeInMillis)
        prefix.value = ""
        number.value = ""
        amount.value = ""
        buyerTaxId.value = ""
        remark.value = ""
        invoiceNumberError.value = null
        amountError.value = null
        buyerTaxIdError.value = null
        updateFormValidity()
    }

    /**
     * All three validators run even after the first failure so every field shows its message at
     * once; each one writes its own error, and updateFormValidity then disables the button.
     */
    private fun validateFields(): Boolean {
        val errors = mutableListOf<ValueHolder>()
        validateInvoiceNumber(getInvoiceNumberValue())?.let { errors.add(it) }
        validateAmount(getAmountValue())?.let { errors.add(it) }
        validatePeriod(getBuyerTaxIdOrNull())?.let { errors.add(it) }
        updateFormValidity()
        return errors.isEmpty()
    }

    /**
     * Receives the combined value with an uppercased prefix, so a lowercase prefix typed by the
     * user is checked in uppercase form.
     */
    private fun validateInvoiceNumber(invoiceNumber: String): ValueHolder? {
        val error = when {
            invoiceNumber.isBlank() -> InvoiceNumberEmptyError.INSTANCE
            !InputValidator.isValidInvoiceNumber(invoiceNumber) -> InvoiceNumberFormatError.INSTANCE
            else -> null
        }
        error?.let {
            invoiceNumberError.value = BaseActivity2.getAppContext().getString(it.messageRes)
        }
        return error
    }

    private fun validateAmount(amount: String): ValueHolder? {
        val error = when {
            amount.isEmpty() -> PriceEmptyError.INSTANCE
            // Check order matters. Empty comes first, then any value that parses as an Int of zero
            // or less (for example "0" or "-3" gives PriceIsZeroError), then anything else not
            // digits-only or outside the Int range (for example "1.5" gives PriceNotPositiveIntegerError).
            amount.toIntOrNull() != null && amount.toInt() <= 0 -> PriceIsZeroError.INSTANCE
            !InputValidator.isDigitsOnly(amount) || amount.toIntOrNull() == null -> PriceNotPositiveIntegerError.INSTANCE
            else -> null
        }
        error?.let {
            amountError.value = BaseActivity2.getAppContext().getString(it.messageRes)
        }
        return error
    }

    /**
     * A blank entry reaches here as null and passes. Otherwise, "123" fails on length and "12a4"
     * fails the digits-only check.
     */
    private fun validatePeriod(buyerId: String?): ValueHolder? {
        if (buyerId == null) return null
        val error = when {
            (buyerId.isNotEmpty() && buyerId.length != 4) || !InputValidator.isDigitsOnly(buyerId) -> RandomCodeNotFourDigitError.INSTANCE
            else -> null
        }
        error?.let {
            buyerTaxIdError.value = BaseActivity2.getAppContext().getString(it.messageRes)
        }
        return error
    }

    /**
     * For example, prefix "ab" and number "12345678" give "AB12345678".
     */
    private fun getInvoiceNumberValue() = prefix.value.uppercase(Locale.getDefault()) + number.value

    private fun getAmountValue() = amount.value.trim()

    /**
     * Trims and maps a blank entry to null, which downstream code turns into "" for requests or a
     * fixed filler for the QR string.
     */
    private fun getBuyerTaxIdOrNull() = buyerTaxId.value.trim().takeIf { it.isNotBlank() }

    private fun getDateValue() = DateUtils.formatRocDate(date.value, "yyyy-MM-dd")

    /**
     * Uses UTC to match the UTC parsing of the date. "2024-02-29" is month index 1, so month 2 is
     * even and 29 is the maximum: true; "2024-03-31" is an odd month: false; "2024-04-29" is not
     * day 30: false.
     */
    private fun isLastDayOfEvenMonth(): Boolean {
        val millis = DateUtils.parseUtcMillis(date.value, "yyyy-MM-dd")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = millis

        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        return day == maxDay && (month + 1) % 2 == 0
    }

    /**
     * A null random code is replaced by a fixed four-character filler before the QR string is
     * built.
     */
    private fun formatInvoiceCode(invoiceNo: String, invoiceDate: Int, amount: Int, randomCode: String?): String =
        InvoiceHelper.buildQrString(
            invoiceNumber = invoiceNo,
            purchaseDate = invoiceDate.toString(),
            randomCode = randomCode ?: "----",
            totalAmount = amount,
            hasFinInfo = true
        )

    private fun formatDate(timeInMillis: Long): String = DateUtils.formatMillisTaiwan(timeInMillis, "yyyy-MM-dd")

    /**
     * Takes the first five characters of the formatted date and passes them through
     * invoiceUtil.roundUpToEven to get the term code used for saves and the term picker.
     */
    private fun getYearCode(): Int =
        getDateValue().substring(0, 5).toInt()
            .let { invoiceUtil.roundUpToEven(it) }

    /**
     * Confirming opens the detail view of the existing invoice instead of saving.
     */
    private fun showDuplicateDialog(invoiceNo: String) {
        logDuplicateDialogView()
        dialogState.update {
            it.copy(
                openDialog = mutableStateOf(true),
                titleRes = ResourceIds2.duplicateInvoiceTitle,
                messageRes = ResourceIds2.duplicateInvoiceMessage,
                confirmTextRes = ResourceIds2.viewInvoice,
                cancelTextRes = ResourceIds2.cancel,
                onConfirm = { openInvoice(invoiceNo) }
            )
        }
    }

    /**
     * The current term comes from the form date and the next one from invoiceUtil.addMonths with a
     * step of 2; the callback sends the choice to the same paths as the direct save.
     */
    private fun showTermPicker() {
        val dateRoc = DateUtils.formatMillisTaiwan(DateUtils.parseUtcMillis(date.value, "yyyy-MM-dd"), "MM/dd")
        val yearMonth = YearMonth(getYearCode())
        val nextYearMonth = invoiceUtil.addMonths(yearMonth.yyymm, 2)

        termPickerState.update {
            buildTermPicker(
                dateRoc,
                yearMonth,
                nextYearMonth,
                onTermSelected = {  term ->
                    if (saveAndNext) {
                        submitWithCheck(term) {
                            emitEvent(ViewEvent.ShowSnackBar(successMessage, SnackbarType.Check))
                            resetForm()
                        }
                    } else {
                        submitByMode(term)
                    }
                }
            )
        }
    }

    /**
     * Picks the edit or add event name from the mode and logs nothing while the mode is null.
     */
    private fun logDuplicateDialogView() {
        when (mode) {
            InputInvoiceType.Edit -> {
                Analytics.logEvent("editInvoice_duplicateDialog_view_")
            }
            is InputInvoiceType.ManualAdd,
            is InputInvoiceType.ManualScan -> {
                Analytics.logEvent("addInvoice_duplicateDialog_view_")
            }
            null -> {
            }
        }
    }

    private fun logPeriodDialogView() {
        when (mode) {
            InputInvoiceType.Edit -> {
                Analytics.logEvent("editInvoice_periodDialog_view_")
            }
            is InputInvoiceType.ManualAdd,
            is InputInvoiceType.ManualScan -> {
                Analytics.logEvent("addInvoice_periodDialog_view_")
            }
            else -> {
            }
        }
    }

    /**
     * The request takes the "yyyy-MM-dd" form of the date, while the QR string passed in was built
     * from the integer date.
     */
    private suspend fun saveInvoiceWithQr(
        qrCode: String,
        invoiceDate: Int,
        invoiceNo: String,
        price: Int,
        term: Int,
        randomCode: String?,
        memo: String,
        onSuccess: (() -> Unit)?
    ) {
        sendApiWithLoading(false,
            apiAction = {
                val isoDate = DateUtils.rocDateToIso(invoiceDate.toString())
                invoiceRepository.submitCarrierLogin(isoDate, invoiceNo, price.toString(), term.toString(), randomCode.orEmpty(), memo)
            }, successAction = { invoiceResponse ->
                onQrInvoiceResponse(invoiceResponse as InvoiceResponse, qrCode, onSuccess)
            })
    }

    /**
     * The stored entry carries the QR string; onSuccess replaces the default leave-and-snackbar
     * step, and logAddSuccess runs in either case.
     */
    private fun onQrInvoiceResponse(
        invoiceResponse: InvoiceResponse,
        qrCode: String,
        onSuccess: (() -> Unit)?
    ) {
        viewModelScope.launch {
            invoiceRepository.saveInvoiceEntry(invoiceResponse.toInvoiceEntity().apply { invoQr = qrCode })
            EventBus.post(
                AppEvent.InvoiceInput(
                    invoiceResponse.term.toInt(),
                    invoiceResponse.invoiceNumber
                )
            )
            inMemoryNewInvoiceManager.addInvoice(invoiceResponse.toInvoiceEntity())

            if (onSuccess != null) onSuccess() else showLeaveSnackBar()
            logAddSuccess()
        }
    }

    /**
     * Stores price, memo, sync status and the QR string under the invoice number from the server
     * response.
     */
    private suspend fun saveInvoiceRemote(
        invoiceResponse: InvoiceResponse,
        consolidateBarcode2D: String
    ) {
        invoiceRepository.saveInvoiceHeader(
            invoiceResponse.price.toInt(),
            invoiceResponse.memo,
            invoiceResponse.syncStatus,
            invoiceResponse.invoiceNumber,
            consolidateBarcode2D
        )
    }

    /**
     * Logs only when the mode implements SourcePageHolder with a non-blank source page, which is
     * sent as the method parameter.
     */
    private fun logAddSuccess() {
        val method = when (val m = mode) {
            is SourcePageHolder -> m.sourcePage
            else -> null
        }
        if (!method.isNullOrBlank()) {
            Analytics.logEvent("addInvoice__success_", "method" to method)
        }
    }

    /**
     * Logs the dialog view each time it is built. The confirm button selects the current term and
     * the cancel button the next one, both using the select label with the term text.
     */
    private fun buildTermPicker(
        georgianDate: String,
        current: YearMonth,
        next: YearMonth,
        onTermSelected: (Int) -> Unit
    ): SelectTermDialogUiState {
        logPeriodDialogView()
        return SelectTermDialogUiState(
            isOpen = mutableStateOf(true),
            titleRes = ResourceIds2.selectTermTitle,
            messageRes = ResourceIds2.selectTermMessage,
            messageArgs = listOf(
                georgianDate,
                InvoiceHelper.formatTerm(current.month),
                InvoiceHelper.formatTerm(next.month)
            ),
            cancelTextRes = ResourceIds2.select,
            cancelTextArg = InvoiceHelper.formatTerm(next.month),
            confirmTextRes = ResourceIds2.select,
            confirmTextArg = InvoiceHelper.formatTerm(current.month),
            onCancel = { selectNextTerm(onTermSelected, next) },
            onConfirm = { selectCurrentTerm(onTermSelected, current) }
        )
    }

    private fun selectNextTerm(onTermSelected: (Int) -> Unit, next: YearMonth) {
        onTermSelected(next.yyymm)
    }

    private fun selectCurrentTerm(onTermSelected: (Int) -> Unit, current: YearMonth) {
        onTermSelected(current.yyymm)
    }

    /**
     * One-off navigation and snackbar events emitted by this view model for the screen to handle.
     */
    sealed class ViewEvent : ApiViewModel.ViewEvent() {
        data class ShowSnackBar(
            val message: String, val type: SnackbarType
        ) : ViewEvent()

        data class OpenInvoiceBookDetail(
            val invoiceNo: String,
            val winningStatus: InvoiceResponse.WinningStatus
        ) : ViewEvent()

        data class LeaveAndShowSnackBar(
            val snackBarData: SnackBarEvent
        ) : ViewEvent()
    }
}
