/*
 * Runs a camera invoice scanner: camera frames come in through handleAction, and sendScanResults
 * routes each one by invoiceType into one of two shared flows. Each flow parses a number from QR
 * barcodes or OCR text, checks it against the winning numbers held by ManualPrizeLoader, and
 * publishes a ScanView into uiState. Electronic invoices are also written through
 * InvoiceRepository and sent for verification. Each flow uses a Mutex as a busy flag: it is taken
 * when a valid frame starts processing and must be released at the end, by a term dialog or sheet
 * callback, or by stopScanning, or later frames are dropped. The view model is driven by actions,
 * with one-off effects such as a snackbar or navigation sent through ViewEffect.
 */
package tw.com.weltedor.invoice.ui.scanner

import analytics.Analytics
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.R
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.invoice3.InvoiceCache
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.text.Text
import date.DateFormatter as CalendarDate
import app.model3.YearMonth2 as InvoiceDate
import app.model3.InvoiceDate as MonthDay
import app.invoice.entity.InvoiceDetailEntity as InvoiceDetail
import app.invoice.entity.Invoice as InvoiceItem
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.preferences.AppPreferences
import prize.PrizeResult as PrizeMatch
import app.member.InvoiceResponse
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.PrizeRepository
import scan.FlashSetting
import scan.InvoiceType
import scan.QrCodeBoundingBoxesData
import scan.ScanMode
import scan.ScanScreenUiState
import scan.ScanToolRowUiState
import scan.SelectTermBottomUiState
import scan.SelectTermDialogUiState
import scan.TextBoundingBoxesData
import scan.VolumeUiState
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2 as BaseActivity
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeLoader.PrizeLoadResult
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.InvoiceParser
import tw.com.weltedor.invoice.util.PrizeTier
import tw.com.weltedor.invoice.util.SoundPlayer
import tw.com.weltedor.invoice.util.VibrationHelper

/**
 * View model behind the scan screen. Its state is exposed through uiStateFlow, cameraSettingsFlow
 * and the two bounding-box flows, and it changes only through handleAction and the scan pipelines.
 */
class InvoiceScanViewModel(
    private val prizeRepository: PrizeRepository,
    private val invoiceRepository: InvoiceRepository,
    internal val invoiceUtil: InvoiceHelper,
    private val inMemoryNewInvoiceManager: InvoiceCache,
    private val vibrationManager: VibrationHelper,
    private val soundEffectManager: SoundPlayer,
) : ApiViewModel() {
    /**
     * The last electronic number that was fully processed. It keeps sound and vibration from
     * repeating, and keeps the same invoice from being saved again, while the camera stays on one
     * QR code.
     */
    private var lastElectronicNumber: String? = null
    /**
     * The traditional-invoice counterpart of lastElectronicNumber. It is used only to keep
     * feedback from repeating.
     */
    private var lastTraditionalNumber: String? = null
    /**
     * Picks which analytics event name each log method sends. While it is null, nothing is logged.
     */
    private var scanSource: ScanMode? = null
    /**
     * Set only by the permission grant and deny actions. Until permission has been granted,
     * CameraOpenChanged is ignored.
     */
    private var cameraActive: Boolean = false
    /**
     * Keeps resolveGuideState from opening the guide dialog more than once for this view model
     * instance.
     */
    private var permissionPromptShown: Boolean = false
    /**
     * Owns the prizesByTerm map that getPrizeMap exposes. loadPrizes fills it.
     */
    private val invoicePrizeChecker = ManualPrizeLoader(prizeRepository, invoiceUtil)
    /**
     * Detail rows parsed from the first two barcodes of the most recent QR scan.
     * createInvoiceOrUpdateDetail reads this field when it saves details, not the list carried by
     * the result.
     */
    internal var prizeTerms: List<InvoiceDetail> = emptyList()
    // Made once, so each camera binding reuses its QR and text clients; they close with the view model.
    internal val analyzerBinder = AnalyzerBinder { onAction(it) }.also { addCloseable(it) }
    /**
     * Reports any exception that escapes the two collector coroutines started in init.
     */
    private val exceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable -> CrashReporter.recordException2(throwable) }
    }
    /**
     * Holds the barcodes and the dashed number, for example AB-12345678, of the last QR hit, so
     * the screen can draw boxes. resetScanState sets it back to null.
     */
    private val electronicNumberState = MutableStateFlow<QrCodeBoundingBoxesData?>(null)
    val electronicNumberFlow: StateFlow<QrCodeBoundingBoxesData?> = electronicNumberState.asStateFlow()
    /**
     * Holds the OCR line box and the dashed number of the last text hit. It is cleared together
     * with the electronic state.
     */
    private val traditionalNumberState = MutableStateFlow<TextBoundingBoxesData?>(null)
    val traditionalNumberFlow: StateFlow<TextBoundingBoxesData?> = traditionalNumberState.asStateFlow()
    /**
     * Used as a busy flag, never as a suspending lock. The flow filter drops frames while it is
     * held. readQrCodeResult takes it, and dispatchElectronicEffect or stopScanning releases it.
     */
    internal val electronicScanEvent = Mutex()
    /**
     * Busy flag for text scans, with the same rules as electronicScanEvent. readTextResult takes
     * it, and dispatchTraditionalEffect or stopScanning releases it.
     */
    internal val traditionalScanEvent = Mutex()
    private val cameraSettingsState = MutableStateFlow(ScanToolRowUiState())
    val cameraSettingsFlow: StateFlow<ScanToolRowUiState> = cameraSettingsState.asStateFlow()
    private val uiState = MutableStateFlow(ScanScreenUiState())
    val uiStateFlow: StateFlow<ScanScreenUiState> = uiState.asStateFlow()
    /**
     * Has no replay or buffer. Its emit in sendScanResults therefore waits until the collector
     * takes the value, and a value emitted while nothing collects is lost.
     */
    private val electronicInvoiceEvents = MutableSharedFlow<List<Barcode>>()
    /**
     * Decides which flow sendScanResults feeds and which initial view is built. Only
     * SwitchInvoiceType changes it.
     */
    private var invoiceType: InvoiceType = InvoiceType.ELECTRONIC_INVOICE
    /**
     * Computed once, on first use. For a current ROC year of 113 it is "112-113", and
     * buildInvoiceTypeView formats it into the traditional instruction.
     */
    @get:JvmName("lazyPeriodLabel") private val periodLabel by lazy { getPeriodLabel() }

    // 電子發票：處理中時略過新的掃描結果，出錯時重試，重試失敗則停止
    internal val electronicScanFlow: Flow<ScanResult.QrCodeResult?> = electronicInvoiceEvents
        .filter { !electronicScanEvent.isLocked }
        .map { barcodes -> readQrCodeResult(barcodes) }
        .onEach { qrCodeResult ->
            if (qrCodeResult != null) {
                // The first two characters of invoNo are the letters and the next eight are the
                // digits. For example, AB12345678 becomes AB-12345678. A shorter invoNo throws
                // here, and the retry below handles that.
                val invoiceTrack = qrCodeResult.scannerLogEntity.invoNo.substring(0, 2)
                val invoiceDigits = qrCodeResult.scannerLogEntity.invoNo.substring(2, 10)
                electronicNumberState.value =
                    QrCodeBoundingBoxesData(qrCodeResult.barcodes, "$invoiceTrack-$invoiceDigits")
            }
        }
        .retry { e ->
            showMessageThenReset("scannedQrCode 發生錯誤 重試: " + e.message)
            // Returning true resubscribes after every error, so the catch below sees only
            // exceptions thrown out of this block. showMessageThenReset first waits two seconds
            // and releases the mutex. Without that release, a failure after lock() would leave
            // every later frame filtered out.
            true
        }
        .catch { e ->
            showMessageThenReset("scannedQrCode 發生錯誤停止: " + e.message, 0L)
        }

    /**
     * Nullable because ScanAction.Unit and frames with no text emit null, which readTextResult
     * turns into a null result.
     */
    private val traditionalInvoiceEvents = MutableSharedFlow<Text?>()

    // 傳統發票：流程與電子發票相同
    internal val traditionalScanFlow: Flow<ScanResult.TextResult?> = traditionalInvoiceEvents
        .filter { !traditionalScanEvent.isLocked }
        .map { text -> readTextResult(text) }
        .onEach { textResult ->
            if (textResult?.invoiceBoundingBox != null) {
                // Boxes are drawn only when OCR gave the matched line a bounding box.
                traditionalNumberState.value = TextBoundingBoxesData(
                    textResult.invoiceBoundingBox,
                    "${textResult.invoicePrefix}-${textResult.invoiceSuffix}"
                )
            }
        }
        .retry { e ->
            showMessageThenReset("scannedText 發生錯誤 重試: " + e.message)
            // Same retry policy as the QR flow: wait, show the scan error, clear the boxes and
            // release both locks, then resubscribe.
            true
        }
        .catch { e ->
            showMessageThenReset("scannedText 發生錯誤停止: " + e.message, 0L)
        }

    /**
     * Both collectors must be running before frames arrive, because the shared flows keep no
     * values for late subscribers. The SupervisorJob keeps a failure in one collector from
     * cancelling the other.
     */
    init {
        viewModelScope.launch(SupervisorJob() + exceptionHandler) {
            launch { electronicScanFlow.collect() }
            launch { traditionalScanFlow.collect() }
        }
        // The three scan sounds are loaded once here, so playWinningFeedback can play them later
        // without loading them first.
        soundEffectManager.loadSounds(listOf(R.raw.scan_fail, R.raw.scan_success, R.raw.scan_uncheck))
    }

    /**
     * Returns null, without taking the lock, when no barcode holds a valid invoice string, so the
     * next frame is still accepted. Otherwise it locks, parses the first valid string, and either
     * finishes the prize check inline or hands over to the term dialog.
     */
    private suspend fun readQrCodeResult(barcodes: List<Barcode>): ScanResult.QrCodeResult? {
        val qrCodeTexts = barcodes.mapNotNull { it.rawValue }
            .map { normalizeScanText(it) }
        // Each raw value is cleaned by normalizeScanText before it is validated, so strings that
        // are long only before cleaning can still pass.
        if (qrCodeTexts.none { isValidInvoiceNumber(it) }) return null
        // The lock is taken only after validation. From here on, every path must release it
        // through dispatchElectronicEffect or stopScanning.
        electronicScanEvent.lock()
        val invoice = invoiceUtil.parseQrCode(qrCodeTexts.first { isValidInvoiceNumber(it) })
        // Details are parsed from barcodes[0] and barcodes[1] in frame order. This does not depend
        // on which string passed validation. With a single barcode, the list is empty.
        prizeTerms = if (barcodes.size > 1) InvoiceParser.parseInvoices(invoice.invoNo, barcodes[0], barcodes[1]) else emptyList()
        val qrCodeResult = ScanResult.QrCodeResult(invoice, prizeTerms, barcodes)
        // On an ambiguous date, the dialog is shown and the lock stays held. The dialog's confirm
        // or cancel runs suspendProcessQrCodeResult, which releases the lock at its end.
        if (isLastDayOfEvenMonth(invoice.invoDate.toString())) {
            showTermSelectDialog(qrCodeResult)
        } else {
            suspendProcessQrCodeResult(qrCodeResult)
        }
        return qrCodeResult
    }

    /**
     * Looks for the invoice number in the first OCR line that contains one, and for the term in
     * the first line that yields a period, which may be a different line. Returns null, without
     * locking, when there is no text or no number.
     */
    private suspend fun readTextResult(text: Text?): ScanResult.TextResult? {
        val lines = text?.textBlocks?.flatMap { it.lines } ?: return null
        val numberLine = lines.firstOrNull { findInvoiceNumber(it).isNotEmpty() } ?: return null
        val invoiceNumber = findInvoiceNumber(numberLine)
        // An empty string means no term was recognized. checkTextScan then falls back to the
        // letter-based code or to the term sheet.
        val periodText = lines.map { findPeriod(it) }.firstOrNull { it.isNotEmpty() } ?: ""
        // Once locked, the lock is released by processTextScanResult or by the term sheet's
        // callbacks.
        traditionalScanEvent.lock()
        val textResult = ScanResult.TextResult(
            invoiceBoundingBox = numberLine.boundingBox,
            invoiceNo = invoiceNumber.take(2) + invoiceNumber.takeLast(8),
            term = periodText
        )
        // checkTextScan may only launch a coroutine, so this returns, and the flow moves on,
        // before the prize result is shown.
        checkTextScan(textResult.invoicePrefix, textResult.invoiceSuffix, periodText)
        return textResult
    }

    private fun getPeriodLabel(): String {
        val today = InvoiceDate(DateUtils.getRocYearMonthCode())
        return "${today.year - 1}-${today.year}"
    }

    /**
     * The defaults make isScanText true only for electronic invoices and isTextScanSuccess true
     * only for traditional ones. ResetScanView passes false for both instead.
     */
    private fun buildInvoiceTypeView(
        invoiceType: InvoiceType,
        isScanText: Boolean = invoiceType == InvoiceType.ELECTRONIC_INVOICE,
        isTextScanSuccess: Boolean = invoiceType == InvoiceType.TRADITIONAL_INVOICE,
    ): ScanView.InitialView {
        val title = if (invoiceType == InvoiceType.ELECTRONIC_INVOICE) {
            R.string.scan_qr_description
        } else {
            R.string.volume_scanner_description
        }
        // The traditional instruction is formatted with periodLabel. The electronic instruction
        // takes no arguments.
        val instruction = if (invoiceType == InvoiceType.ELECTRONIC_INVOICE) {
            BaseActivity.getAppContext().getString(R.string.volume_instruction)
        } else {
            BaseActivity.getAppContext().getString(R.string.scan_qr_instruction, periodLabel)
        }
        return ScanView.InitialView(invoiceType, title, instruction, isScanText, isTextScanSuccess)
    }

    /**
     * Used when a traditional invoice's term cannot be determined. It shows a result with "--" in
     * place of the year and months, attaches a SelectTerm action so the sheet can be reopened, and
     * opens the term bottom sheet. Prize checking resumes from the sheet's selection callback.
     */
    private fun showTraditionalInvoiceError(startCharacter: String, lastNumber: String) {
        uiState.update {
            it.copy(
                scanInfoUiState = ScanView.ResultView(
                    R.string.select_term_title,
                    ColorRes.o0,
                    "--",
                    "--",
                    "$startCharacter-$lastNumber",
                    InvoiceType.TRADITIONAL_INVOICE,
                    prizeTagTextRes = null,
                    tagColor = null,
                    actionLabel = ScanView.ResultView.ResultAction.SelectTerm(startCharacter, lastNumber)
                ),
                selectTermBottomUiState = buildPeriodSheetState(startCharacter, lastNumber)
            )
        }
    }

    /**
     * Turns a prize load into UI. Success refreshes the initial view and announces the newest
     * term. Error shows an error view, with a network-settings action only for
     * NetworkErrorException. Null changes nothing.
     */
    private fun handlePrizeCheckResult(result: PrizeLoadResult?, showDialog: Boolean) {
        when (result) {
            is PrizeLoadResult.Success -> {
                // The first key in the map's iteration order is taken as the newest term. An empty
                // map returns before the view is refreshed and before any snackbar.
                val latestTerm = result.prizeEntityList.keys.firstOrNull() ?: return
                val term = InvoiceDate(latestTerm).let { "${it.year} ${it.getPeriod()}" }
                val message = BaseActivity.getAppContext().getString(R.string.new_period, term)
                refreshInitialView(invoiceType)
                // The new-period snackbar appears only for a load the user asked for, from the
                // reload action. Silent loads after permission is granted or from PrizeLoaded only
                // refresh the view.
                if (showDialog) sendEffect(ViewEffect.ShowSnackBar(message))
            }

            is PrizeLoadResult.Error -> {
                uiState.update {
                    it.copy(
                        scanInfoUiState = ScanView.ErrorView(
                            if (result.exception is NetworkErrorException) R.string.no_network else R.string.load_winning_numbers_failed,
                            if (result.exception is NetworkErrorException) {
                                ScanView.ErrorView.ErrorAction.NO_NETWORK
                            } else {
                                ScanView.ErrorView.ErrorAction.NONE
                            }
                        )
                    )
                }
                val message =
                    BaseActivity.getAppContext().getString(R.string.somehting_wrong)
                // Unlike success, the error snackbar is sent even for silent loads.
                sendEffect(ViewEffect.ShowSnackBar(message))
            }

            null -> {}
        }
    }

    private fun showScanResult(resultView: ScanView.ResultView) {
        uiState.update { it.copy(scanInfoUiState = resultView) }
    }

    private fun showScanError() {
        uiState.update { it.copy(scanInfoUiState = ScanView.ErrorView(R.string.scan_error)) }
    }

    /**
     * Chooses one of four outcomes. A passed claim deadline gives an expired tag. No matches gives
     * either "not updated", with a reload action, or "not yet drawn". Otherwise the first match
     * decides between a winning and a not-winning tag. A save action is attached only when
     * isSaveEnabled, except on the reload outcome.
     */
    private fun buildScanResultView(
        term: Int,
        year: String,
        months: String,
        invoiceNumber: String,
        displayNumber: String,
        invoiceType: InvoiceType,
        isSaveEnabled: Boolean,
        prizeMatches: List<PrizeMatch>,
        winningStatus: InvoiceResponse.WinningStatus,
    ): ScanView.ResultView {
        return if (invoiceUtil.isPrizeDatePassed(term)) {
            ScanView.ResultView(
                R.string.invoice_expired,
                ScanView.ResultView.TagColor.EXPIRED.labelRes,
                year,
                months,
                displayNumber,
                invoiceType,
                winningStatus,
                R.string.prize_claim_expired,
                ScanView.ResultView.TagColor.EXPIRED,
                if (isSaveEnabled) ScanView.ResultView.ResultAction.SaveInvoice(invoiceNumber) else null
            )
        } else if (prizeMatches.isEmpty()) {
            // Both dates are compared as yyyymmdd integers. For example, 20240325 >= 20240325
            // counts as on or after the period start, and the reload action is offered.
            val today = CalendarDate(DateUtils.todayCompact()).yyyymmdd.toInt()
            // 已過開獎日卻沒有中獎號碼時，提供重新載入
            if (today >= invoiceUtil.getPeriodStartDate(term).yyyymmdd.toInt()) {
                ScanView.ResultView(
                    R.string.winning_numbers_not_updated,
                    year = year,
                    monthRange = months,
                    displayInvoiceNumber = displayNumber,
                    invoiceType = invoiceType,
                    winningStatus = winningStatus,
                    prizeTagTextRes = null,
                    tagColor = null,
                    actionLabel = ScanView.ResultView.ResultAction.UpdatePrizeNumber
                )
            } else {
                ScanView.ResultView(
                    R.string.not_yet_drawn,
                    year = year,
                    monthRange = months,
                    displayInvoiceNumber = displayNumber,
                    invoiceType = invoiceType,
                    winningStatus = winningStatus,
                    prizeTagTextRes = null,
                    tagColor = null,
                    actionLabel = if (isSaveEnabled) ScanView.ResultView.ResultAction.SaveInvoice(invoiceNumber) else null
                )
            }
        } else {
            // Only the first match counts. When PrizeTier has no name for its amount, the match is
            // shown as not winning with the no-prize label.
            val prizeNameRes = prizeMatches.firstOrNull()?.let { PrizeTier.getPrizeNameRes(it.prizeAmount) }
            ScanView.ResultView(
                if (prizeNameRes != null) R.string.congratulations else R.string.not_winning,
                if (prizeNameRes != null) ScanView.ResultView.TagColor.WINNING.labelRes else ScanView.ResultView.TagColor.NOT_WINNING.labelRes,
                year,
                months,
                displayNumber,
                invoiceType,
                winningStatus,
                prizeNameRes ?: R.string.no_prize,
                if (prizeNameRes == null) ScanView.ResultView.TagColor.NOT_WINNING else ScanView.ResultView.TagColor.WINNING,
                if (isSaveEnabled) ScanView.ResultView.ResultAction.SaveInvoice(invoiceNumber) else null
            )
        }
    }

    /**
     * Shows the scanned number with "--" placeholders while the term dialog, built from the same
     * result, waits for the user's choice.
     */
    internal fun showTermSelectDialog(qrCodeResult: ScanResult.QrCodeResult) {
        uiState.update {
            val invoiceTrack = qrCodeResult.scannerLogEntity.invoNo.substring(0, 2)
            val invoiceDigits = qrCodeResult.scannerLogEntity.invoNo.substring(2, 10)
            it.copy(
                scanInfoUiState = ScanView.ResultView(
                    R.string.select_invoice_term,
                    year = "--",
                    monthRange = "--",
                    displayInvoiceNumber = "$invoiceTrack-$invoiceDigits",
                    invoiceType = InvoiceType.ELECTRONIC_INVOICE,
                    prizeTagTextRes = null,
                    tagColor = null
                ),
                selectTermDialogUiState = buildPeriodDialogState(qrCodeResult)
            )
        }
    }

    /**
     * Checks one number against the winning list stored for requestedDate, or against an empty
     * list if none is loaded. It then derives the amount, the status and the view together, so all
     * three agree.
     */
    private fun computeScanPrize(
        requestedDate: Int,
        invoiceNumber: String,
        invoiceType: InvoiceType,
        isSaveEnabled: Boolean = false,
    ): ScanPrizeResult {
        logDebug("getScanPrizeResult")
        val matchedTerms = invoiceUtil.checkInvoices(
            listOf(Pair(invoiceNumber, false)),
            getPrizeMap().getOrDefault(requestedDate, emptyList())
        )
        // Once the claim deadline has passed, the amount is 0 even if the number matched.
        val prizeTotal = if (!invoiceUtil.isPrizeDatePassed(requestedDate)) {
            matchedTerms.firstOrNull()?.prizeAmount ?: 0
        } else {
            0
        }
        // Cases are checked in order. A passed deadline is NOT_WINNING before any match is looked
        // at. A first match with an amount above 0 is WINNING, and one with 0 or less is
        // NOT_WINNING. No match at all is UNCHECKED.
        val winningStatus = when {
            invoiceUtil.isPrizeDatePassed(requestedDate) -> InvoiceResponse.WinningStatus.NOT_WINNING
            matchedTerms.firstOrNull()?.let { it.prizeAmount > 0 } == true -> InvoiceResponse.WinningStatus.WINNING
            matchedTerms.firstOrNull()?.let { it.prizeAmount <= 0 } == true -> InvoiceResponse.WinningStatus.NOT_WINNING
            else -> InvoiceResponse.WinningStatus.UNCHECKED
        }
        val term = InvoiceDate(requestedDate)
        // Builds the number from its first two and last eight characters. For example, AB12345678
        // gives AB12345678 as the key for saving and AB-12345678 for display.
        val invoiceTrack = invoiceNumber.substring(0, 2)
        val lastNumber = invoiceNumber.takeLast(8)
        val resultView = buildScanResultView(
            requestedDate,
            term.year.toString(),
            InvoiceHelper.formatTerm(term.month),
            invoiceTrack + lastNumber,
            "$invoiceTrack-$lastNumber",
            invoiceType,
            isSaveEnabled,
            matchedTerms,
            winningStatus
        )
        return ScanPrizeResult(
            resultView = resultView,
            winningAmount = prizeTotal,
            winningStatus = winningStatus
        )
    }

    /**
     * Vibrates only for a win, and plays a sound only when sound is enabled. Both happen only when
     * invoiceNumber differs from the last number processed for the same invoice type, so holding
     * the camera on one invoice gives feedback once. Callers update the last number only after
     * this call.
     */
    private fun playWinningFeedback(
        invoiceType: InvoiceType,
        invoiceNumber: String,
        winningStatus: InvoiceResponse.WinningStatus,
    ) {
        val soundType = when (winningStatus) {
            InvoiceResponse.WinningStatus.UNCHECKED -> 2
            InvoiceResponse.WinningStatus.NOT_WINNING -> 0
            InvoiceResponse.WinningStatus.WINNING -> 1
        }
        val lastNumber = when (invoiceType) {
            InvoiceType.ELECTRONIC_INVOICE -> lastElectronicNumber
            InvoiceType.TRADITIONAL_INVOICE -> lastTraditionalNumber
        }
        if (winningStatus == InvoiceResponse.WinningStatus.WINNING && lastNumber != invoiceNumber) {
            vibrationManager.vibrate2()
        }
        if (AppPreferences.isSoundOn && lastNumber != invoiceNumber) {
            soundEffectManager.playSound(soundType)
        }
    }

    private fun setElectronicFlagState(isChecked: Boolean) {
        cameraSettingsState.update { it.copy(thunderUiState = FlashSetting(isChecked)) }
    }

    /**
     * Updates the toolbar and also saves the choice to AppPreferences.isSoundOn, which
     * playWinningFeedback reads later.
     */
    private fun setTraditionalFlagState(isChecked: Boolean) {
        cameraSettingsState.update { it.copy(volumeUiState = VolumeUiState(isChecked)) }
        AppPreferences.isSoundOn = isChecked
    }

    /**
     * Builds the visible term picker for a traditional invoice. Choosing index i runs
     * processTextScanResult with the i-th term, and dismissing the sheet only releases the text
     * lock.
     */
    private fun buildPeriodSheetState(
        startCharacter: String,
        lastNumber: String,
    ): SelectTermBottomUiState {
        logPeriodSheetView()
        // Four consecutive terms from DateUtils.getRocYearMonthCode(0..3). The sheet's index selects from this
        // same list, and dismissing the sheet releases the text lock.
        val yyymmList = listOf(
            InvoiceDate(DateUtils.getRocYearMonthCode(0)),
            InvoiceDate(DateUtils.getRocYearMonthCode(1)),
            InvoiceDate(DateUtils.getRocYearMonthCode(2)),
            InvoiceDate(DateUtils.getRocYearMonthCode(3))
        )
        // Each entry pairs the year as a string with the formatted month range of the same term,
        // in list order, so the sheet's index maps back to yyymmList.
        val periods = yyymmList.map { Pair(it.year.toString(), InvoiceHelper.formatTerm(it.month)) }
        return SelectTermBottomUiState(
            mutableStateOf(true),
            periods,
            { index: Int -> processTextScanResult(yyymmList[index].yyymm, startCharacter + lastNumber) },
            { dispatchTraditionalEffect() }
        )
    }

    /**
     * Offers two terms for an invoice dated on the last day of an even month: the scanned term,
     * and the term InvoiceHelper().addMonths gives for the scanned term plus 2. Both callbacks
     * write the chosen term into the shared scannerLogEntity before it is processed again.
     */
    private fun buildPeriodDialogState(qrCodeResult: ScanResult.QrCodeResult): SelectTermDialogUiState {
        logPeriodDialogView()
        val oldTerm = InvoiceDate(qrCodeResult.scannerLogEntity.invoTerm)
        val term = InvoiceHelper().addMonths(oldTerm.yyymm, 2)
        val oldPeriod = InvoiceHelper.formatTerm(oldTerm.month)
        val newPeriod = InvoiceHelper.formatTerm(term.month)
        val invoiceDay = MonthDay(qrCodeResult.scannerLogEntity.invoDate.toString())
        // The message arguments are the invoice date as month/day followed by the two month
        // ranges. The first option shown is newPeriod, which maps to confirm, and the second is
        // oldPeriod, which maps to cancel.
        val messageArgs = listOf("${invoiceDay.getMonth()}/${invoiceDay.getDay()}", oldPeriod, newPeriod)
        return SelectTermDialogUiState(
            mutableStateOf(true),
            R.string.select_invoice_term,
            R.string.select_invoice_term_message,
            messageArgs,
            R.string.term_option,
            newPeriod,
            R.string.term_option,
            oldPeriod,
            onConfirm = {
                qrCodeResult.scannerLogEntity.invoTerm = term.yyymm
                reprocessQrCodeResult(qrCodeResult)
            },
            onCancel = {
                qrCodeResult.scannerLogEntity.invoTerm = oldTerm.yyymm
                reprocessQrCodeResult(qrCodeResult)
            }
        )
    }

    /**
     * Does nothing while the camera is closed, so a prize load that finishes in the background
     * does not put a scan prompt over a closed-camera state.
     */
    private fun refreshInitialView(invoiceType: InvoiceType) {
        if (!uiState.value.isCamaraOpen) return
        uiState.update { it.copy(scanInfoUiState = buildInvoiceTypeView(invoiceType)) }
    }

    private fun emitScanResults(qrCodeResults: List<Barcode>, textResult: Text?) {
        sendScanResults(qrCodeResults, textResult)
    }

    /**
     * Requires at least 53 characters. The first 37 must be two letters, fifteen digits, four
     * letters or digits, and sixteen hex digits (2+15+4+16 = 37). The length check runs first, so
     * substring never goes out of range.
     */
    internal fun isValidInvoiceNumber(invoiceNumber: String): Boolean =
        invoiceNumber.length >= 53 &&
            Regex("^[a-zA-Z]{2}\\d{15}[0-9a-zA-Z]{4}[0-9a-fA-F]{16}")
                .matches(invoiceNumber.substring(0, 37))

    /** An invoice dated on the last day of an even month may belong to either term. */
    private fun isLastDayOfEvenMonth(rocDate: String): Boolean {
        // Reads a seven-digit ROC date. For example, "1130229" gives ROC year 113, which is 2024
        // after adding 1911, month 2 and day 29. The result is true when the month is even and
        // getMaxDayOfMonth returns that same day.
        val month = rocDate.substring(3, 5).toInt()
        val day = rocDate.substring(5, 7).toInt()
        return month % 2 == 0 && DateUtils.getMaxDayOfMonth(rocDate.substring(0, 3).toInt() + 1911, month, day) == day
    }

    /**
     * True only when the given epoch milliseconds lie after the current time. The caller passes
     * invoTime multiplied by 1000, and a null time becomes 0, which gives false.
     */
    private fun isAfterExpiry(date: Long) =
        Date(date).after(Date(DateUtils.currentTimeMillis()))

    private fun logDebug(message: String) {
        CrashReporter.log2(message)
    }

    /**
     * The single entry point for UI events. Every state change on the screen goes through one of
     * these branches.
     */
    fun handleAction(action: ScanAction) {
        when (action) {
            ScanAction.Unit -> {
                // An empty barcode list or a null text passes through the pipeline as a no-result
                // frame, so this only records the page view.
                sendScanResults(emptyList(), null)
                logPageView()
            }
            is ScanAction.Barcodes -> emitScanResults(
                action.barcodes,
                action.text
            )
            ScanAction.StopScanning -> stopScanning()
            is ScanAction.ClickThunder -> {
                logFlashlightClick(action.isTurnOn)
                setElectronicFlagState(action.isTurnOn)
            }
            is ScanAction.ClickVolume -> {
                logSoundToggle(action.isTurnOn)
                setTraditionalFlagState(action.isTurnOn)
            }
            is ScanAction.CameraOpenChanged -> {
                // Ignored until permission has been granted, so opening the camera cannot replace
                // the permission-required error view.
                if (!cameraActive) return
                if (action.isOpen) {
                    setTraditionalFlagState(AppPreferences.isSoundOn)
                }
                uiState.update {
                    it.copy(
                        isCamaraOpen = action.isOpen,
                        scanInfoUiState = if (action.isOpen) buildInvoiceTypeView(invoiceType) else null
                    )
                }
            }
            ScanAction.CameraPermissionGranted -> {
                cameraActive = true
                setTraditionalFlagState(AppPreferences.isSoundOn)
                uiState.update {
                    it.copy(
                        isCamaraOpen = true,
                        scanInfoUiState = buildInvoiceTypeView(invoiceType),
                        isPrizesReminderDialogShow = resolveGuideState(it)
                    )
                }
                // Loads winning numbers silently: on success the view is refreshed but no
                // new-period snackbar is shown.
                loadPrizeResults(false)
            }
            ScanAction.CameraPermissionDenied -> {
                cameraActive = false
                uiState.update {
                    it.copy(
                        isCamaraOpen = false,
                        scanInfoUiState = ScanView.ErrorView(
                            R.string.camera_permission_required,
                            ScanView.ErrorView.ErrorAction.SETTING_CAMERA_PERMISSION
                        )
                    )
                }
            }
            ScanAction.ClickNetworkSetting -> {
                sendEffect(ViewEffect.GoToSetting)
                logNetworkPermissionClick()
            }
            ScanAction.ClickCameraPermission -> {
                sendEffect(ViewEffect.GoToApplicationDetailSetting)
                logCameraPermissionClick()
            }
            is ScanAction.ClickResultAction -> {
                when (val resultAction = action.action) {
                    ScanView.ResultView.ResultAction.UpdatePrizeNumber -> {
                        // A reload the user asked for, so a success also shows the new-period
                        // snackbar.
                        loadPrizeResults(true)
                        logReloadWinNumberClick()
                    }
                    is ScanView.ResultView.ResultAction.SaveInvoice -> {
                        logSaveClick()
                        sendEffect(ViewEffect.GoToInputInvoicePage(resultAction.invoiceNumber))
                    }
                    is ScanView.ResultView.ResultAction.SelectTerm ->
                        showTraditionalInvoiceError(resultAction.startCharacter, resultAction.lastNumber)
                }
            }
            is ScanAction.GuideShown -> {
                if (action.isShown) {
                    AppPreferences.isScanned = true
                }
            }
            is ScanAction.PrizeLoaded -> handlePrizeCheckResult(action.result, false)
            is ScanAction.SetScanMode -> scanSource = action.scanMode
            is ScanAction.SwitchInvoiceType -> {
                invoiceType = action.invoiceType
                // Clears the old bounding boxes so the previous type's box is not drawn over the
                // new mode.
                resetScanState()
                uiState.update { state ->
                    state.copy(
                        scanInfoUiState = buildInvoiceTypeView(invoiceType),
                        scanTypeButtons = state.scanTypeButtons.map { it.copy(isSelect = it.type == invoiceType) }
                    )
                }
                updateInvoiceTypeSettings(invoiceType)
            }
            ScanAction.ResetScanView -> {
                uiState.update { it.copy(scanInfoUiState = buildInvoiceTypeView(invoiceType, false, false)) }
            }
        }
    }

    // 尚未看過掃描導覽時，只顯示一次
    private fun resolveGuideState(uiState: ScanScreenUiState): MutableState<Boolean> {
        // Returns a new true state only the first time, and only while the guide has never been
        // seen. Otherwise it hands back the existing state object, so a dialog that is already
        // showing keeps its state.
        return if (!AppPreferences.isScanned && !permissionPromptShown) {
            permissionPromptShown = true
            mutableStateOf(true)
        } else {
            uiState.isPrizesReminderDialogShow
        }
    }

    /**
     * Each analytics helper below picks its event name from scanSource, and logs nothing while
     * scanSource is null.
     */
    private fun logCameraPermissionClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_cameraPermission_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_cameraPermission_click_")
            null -> {}
        }
    }

    private fun logSoundToggle(isChecked: Boolean) {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent(if (isChecked) "scanner_soundOn_click_" else "scanner_soundOff_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent(
                if (isChecked) "addScaninvoice_soundon_click_" else "addScaninvoice_soundOff_click_"
            )
            null -> {}
        }
    }

    private fun logFlashlightClick(isFlashlightOn: Boolean) {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent(
                if (isFlashlightOn) "scanner_flashlightOn_click_" else "scanner_flashlightOff_click_"
            )
            ScanMode.INVOICE_SCAN -> Analytics.logEvent(
                if (isFlashlightOn) "addScaninvoice_flashlightOn_click_" else "addScaninvoice_flashlightOff_click_"
            )
            null -> {}
        }
    }

    private fun logQrCodeClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_qrcode_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_qrcode_click_")
            null -> {}
        }
    }

    private fun logTextClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_text_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_text_click_")
            null -> {}
        }
    }

    private fun logSaveClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_saveInvoice_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_saveinvoice_click_")
            null -> {}
        }
    }

    private fun logPageView() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner__pageview_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice__pageview_")
            null -> {}
        }
    }

    /**
     * Logged each time a term dialog is built, whether or not the user goes on to choose a term.
     */
    private fun logPeriodDialogView() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_periodDialog_view_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_periodDialog_view_")
            null -> {}
        }
    }

    private fun logPeriodSheetView() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_periodSheet_view_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_periodSheet_view_")
            null -> {}
        }
    }

    private fun logReloadWinNumberClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_reloadWinningNumber_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_reloadWinNumber_click_")
            null -> {}
        }
    }

    private fun logNetworkPermissionClick() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner_networkPermission_click_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice_networkPermission_click_")
            null -> {}
        }
    }

    /**
     * Logged only from the success callback of the verification request in syncInvoiceRemote.
     */
    private fun logInvoiceAddSuccess() {
        when (scanSource) {
            ScanMode.PRIZE_SCAN -> Analytics.logEvent("scanner__addInvoiceSuccess_")
            ScanMode.INVOICE_SCAN -> Analytics.logEvent("addScanInvoice__success_")
            null -> {}
        }
    }

    /**
     * 清洗掃描出的 QRCode 字串。
     * 長度超過 60 且第 60 個字元為冒號時，刪除第 17~22 個字元。
     *
     * @param scannedValue 原始掃描字串。
     * @return 清洗後的字串。
     */
    internal fun normalizeScanText(scannedValue: String): String {
        var invoiceText = scannedValue
        // startsWith with offset 59 tests the 60th character. delete(17, 23) then removes indices
        // 17 to 22, six characters. For example, a 61-character string with ':' at index 59
        // becomes 55 characters, with that ':' moved to index 53.
        if (invoiceText.length > 60 && invoiceText.startsWith(":", 59)) {
            val builder = StringBuilder(invoiceText)
            builder.delete(17, 23)
            invoiceText = builder.toString()
        }
        return invoiceText
    }

    /**
     * Keeps only the zero-padded number before the dash. For example, "1-2" gives "01" and "11-12"
     * gives "11". Text without a dash, such as a three-digit year, is returned unchanged.
     */
    private fun formatTwoDigitSegment(text: String): CharSequence {
        var resultText: CharSequence = text
        if (text.contains("-")) {
            resultText = String.format("%02d", text.split("-").first().toInt())
        }
        return resultText
    }

    /**
     * 在文字行中尋找可能的發票號碼片段。
     * 透過正規式找出兩碼字母與八碼數字的組合，供 OCR 比對使用。
     *
     * @param line OCR 文字行資料。
     * @return 符合格式的發票號碼，找不到則回傳空字串。
     */
    internal fun findInvoiceNumber(line: Text.Line): String {
        // Takes the first match in the line: two capital letters, an optional dash or space, and
        // eight digits. Lowercase letters never match.
        val regex = Regex("[A-Z]{2}(-| )?\\d{8}")
        return regex.find(line.text, 0)?.value ?: ""
    }

    /**
     * 自 OCR 文字行中解析發票月份區間。
     * 透過正規式擷取民國年與月份段落，並將月份格式化成兩位數。
     *
     * @param line OCR 文字行資料。
     * @return 格式化後的期別字串，無匹配則回傳空字串。
     */
    internal fun findPeriod(line: Text.Line): String {
        val monthRegex = Regex("(\\d{3}).?(1-2|3-4|5-6|7-8|9-10|11-12|01-02|03-04|05-06|07-08|09-10)")
        val period = monthRegex.find(line.text)
        // Group 0, the whole match, is always at least six characters (three digits plus at least
        // "1-2"), so the filter drops it. What remains is the year and the month range. For
        // example, "113年1-2" gives "113" and "01", and joins them as "11301".
        return period?.groupValues?.filter {
            it.length < 6
        }?.joinToString("") { formatTwoDigitSegment(it) } ?: ""
    }

    /**
     * 清空掃描框資料，避免下一次掃描殘留舊狀態。
     */
    internal fun resetScanState() {
        // Clearing both flows removes any drawn box, whichever invoice type is active.
        electronicNumberState.value = null
        traditionalNumberState.value = null
    }

    /**
     * Releases both busy flags. Checking isLocked first avoids the exception Mutex.unlock throws
     * when the mutex is not held. After an error this is what lets new frames through the filters
     * again.
     */
    fun stopScanning() {
        if (electronicScanEvent.isLocked) electronicScanEvent.unlock()
        if (traditionalScanEvent.isLocked) traditionalScanEvent.unlock()
    }

    private fun dispatchElectronicEffect() {
        if (electronicScanEvent.isLocked) electronicScanEvent.unlock()
    }

    private fun dispatchTraditionalEffect() {
        if (traditionalScanEvent.isLocked) traditionalScanEvent.unlock()
    }

    /**
     * The target flow is chosen when the coroutine runs, using the invoiceType current at that
     * moment. Each emit waits for the collector to take the frame, and a frame taken while the
     * mutex is held is then dropped by the filter.
     */
    private fun sendScanResults(qrCodeResults: List<Barcode>, textResult: Text?) {
        viewModelScope.launch {
            when (invoiceType) {
                InvoiceType.ELECTRONIC_INVOICE -> electronicInvoiceEvents.emit(qrCodeResults)
                InvoiceType.TRADITIONAL_INVOICE -> traditionalInvoiceEvents.emit(textResult)
            }
        }
    }

    /**
     * 執行文字掃描後的綜合檢查。
     * 能由字軌判斷期別時直接查獎，否則使用辨識出的期別，兩者皆無時請使用者選擇期別。
     *
     * @param startCharacter 發票字軌。
     * @param lastNumber 發票的八碼數字。
     * @param periodText 辨識出的期別字串。
     */
    internal fun checkTextScan(startCharacter: String, lastNumber: String, periodText: String) {
        logDebug("checkTextScanInvalidNew")
        // A nonzero code from getInvoiceTypeCode is passed on as the term itself, so the letters
        // alone can decide the term without OCR of the period.
        if (invoiceUtil.getInvoiceTypeCode(startCharacter) != 0) {
            processTextScanResult(invoiceUtil.getInvoiceTypeCode(startCharacter), startCharacter + lastNumber)
        } else if (periodText.length == 5) {
            processTextScanResult(periodText.toInt(), startCharacter + lastNumber)
        } else {
            showTraditionalInvoiceError(startCharacter, lastNumber)
        }
    }

    /**
     * 傳統發票的查獎流程。
     * 期別不完整時請使用者選擇期別，否則顯示查獎結果並播放提示。
     *
     * @param term 期別。
     * @param invoiceNumber 發票號碼。
     */
    private fun processTextScanResult(term: Int, invoiceNumber: String) {
        logDebug("processTextScanResult")
        val invoiceTrack = invoiceNumber.substring(0, 2)
        val lastNumber = invoiceNumber.takeLast(8)

        // A term under five digits, such as 1234, cannot be checked. The sheet is shown and the
        // lock is released at once, so scanning continues while the sheet is open.
        if (term.toString().length < 5) {
            showTraditionalInvoiceError(invoiceTrack, lastNumber)
            dispatchTraditionalEffect()
            return
        }
        viewModelScope.launch {
            // The flag from removeInvoice is inverted to decide whether the result offers a save
            // action.
            val isSaved = invoiceRepository.removeInvoice(invoiceNumber)

            val scanPrizeResult = computeScanPrize(
                term,
                invoiceNumber,
                InvoiceType.TRADITIONAL_INVOICE,
                !isSaved
            )
            showScanResult(scanPrizeResult.resultView)
            playWinningFeedback(
                InvoiceType.TRADITIONAL_INVOICE,
                invoiceNumber, scanPrizeResult.winningStatus
            )
            // Recorded only after feedback has played, so the next frame with the same number
            // stays silent.
            lastTraditionalNumber = invoiceNumber
            dispatchTraditionalEffect()
            logDebug("processTextScanResult finish")
        }
    }

    /**
     * The default two-second wait gives a pause before the flow resubscribes after an error. The
     * final stop passes 0. The error is then shown, the boxes are cleared and both locks are
     * released, in that order.
     */
    internal suspend fun showMessageThenReset(message: String, delayTime: Long = 2000L) {
        delayThenLogError(delayTime, message)
        showScanError()
        resetScanState()
        stopScanning()
    }

    /**
     * The map is keyed by the term integer that computeScanPrize looks up.
     */
    fun getPrizeMap() = invoicePrizeChecker.prizesByTerm

    private fun loadPrizeResults(showDialog: Boolean) {
        viewModelScope.launch {
            val result = fetchPrizeCheck(showDialog)
            handlePrizeCheckResult(result, showDialog)
        }
    }

    /**
     * Public and suspending, so a caller can await the load and pass its result in through
     * ScanAction.PrizeLoaded.
     */
    suspend fun fetchPrizeCheck(showDialog: Boolean) =
        invoicePrizeChecker.loadPrizes(showDialog)

    /**
     * 將發票明細寫入資料庫，並將發票標記為已有明細。
     *
     * @param invoiceNumber 發票號碼。
     * @param invoices 發票明細清單。
     */
    private suspend fun createOrUpdateDetail(invoiceNumber: String, invoices: List<InvoiceDetail>) {
        // An empty list leaves the invoice's detail status unchanged. Otherwise each detail is
        // saved in its own call, and the invoice is marked COMPLETED with "Y" only after all of
        // them are saved.
        if (invoices.isEmpty()) return
        for (detail in invoices) {
            invoiceRepository.saveInvoiceItem(arrayOf(detail))
        }
        invoiceRepository.updateInvoiceStatus(invoiceNumber, InvoiceItem.DetailSyncStatus.COMPLETED, "Y")
    }

    /**
     * 新增發票並通知其他頁面。
     *
     * @param invoiceItem 掃描出的發票。
     */
    private suspend fun saveInvoiceDetail(
        invoiceItem: InvoiceItem,
    ) {
        // The entry is saved before the events are posted, and the in-memory cache is updated
        // before the badge update is posted, so listeners read the new invoice.
        invoiceRepository.saveInvoiceEntry(invoiceItem)
        EventBus.post(AppEvent.InvoiceInput(invoiceItem.invoTerm, invoiceItem.invoNo))
        inMemoryNewInvoiceManager.addInvoice(invoiceItem)
        EventBus.post(AppEvent.NewInvoiceBadgeCountUpdated)
    }

    private suspend fun syncInvoiceRemote(invoiceItem: InvoiceItem) {
        // The request goes through ApiViewModel's sendApiAsync. logInvoiceAddSuccess runs as its
        // second lambda.
        sendApiAsync({
            invoiceRepository.requestVerification(
                invoiceItem.invoTerm.toString(),
                invoiceItem.invoQr
            )
        }) { logInvoiceAddSuccess() }
    }

    /**
     * There are three outcomes. A new number saves the invoice and its details and requests
     * verification. An existing invoice with no details, whose update tag is "Y" or whose status
     * is PENDING, gets only its details saved. Any other existing invoice is left as it is.
     */
    private suspend fun createInvoiceOrUpdateDetail(invoiceItem: InvoiceItem) {
        logDebug("createInvoiceOrUpdateDetail")
        var isExisting = true
        var savedInvoice = invoiceRepository.findInvoiceByNumber(invoiceItem.invoNo)
        if (savedInvoice == null) {
            isExisting = false
            savedInvoice = invoiceItem
        }
        // 已存在但尚無明細的發票只補存明細
        if (isExisting &&
            (savedInvoice.invoUpdateTag == "Y" || savedInvoice.detailSyncStatus == InvoiceItem.DetailSyncStatus.PENDING) &&
            savedInvoice.invoHasDetail == "N"
        ) {
            createOrUpdateDetail(invoiceItem.invoNo, prizeTerms)
            return
        }
        if (isExisting) return
        saveInvoiceDetail(invoiceItem)
        createOrUpdateDetail(invoiceItem.invoNo, prizeTerms)
        syncInvoiceRemote(invoiceItem)
    }

    private suspend fun delayThenLogError(delayTime: Long, message: String) {
        delay(delayTime)
        CrashReporter.recordException2(Exception(message))
    }

    /**
     * Runs processing again on the same scannerLogEntity, with empty lists. The electronic lock
     * taken in readQrCodeResult is still held, and suspendProcessQrCodeResult releases it.
     */
    private fun reprocessQrCodeResult(qrCodeResult: ScanResult.QrCodeResult) {
        viewModelScope.launch {
            suspendProcessQrCodeResult(ScanResult.QrCodeResult(qrCodeResult.scannerLogEntity, emptyList<InvoiceDetail>(), emptyList()))
        }
    }

    /**
     * 處理電子發票 QRCode 的查獎與入庫流程。
     * 先顯示查獎結果，再儲存發票並播放提示。
     */
    internal suspend fun suspendProcessQrCodeResult(qrCodeResult: ScanResult.QrCodeResult) {
        logDebug("suspendProcessQrCodeResult")
        val scanPrizeResult = computeScanPrize(
            qrCodeResult.scannerLogEntity.invoTerm,
            qrCodeResult.scannerLogEntity.invoNo,
            InvoiceType.ELECTRONIC_INVOICE
        )

        logDebug("scanPrizeResult: $scanPrizeResult")
        showScanResult(scanPrizeResult.resultView)
        // The result is written into the entity before it is saved, so the stored invoice carries
        // the amount and status that were shown.
        qrCodeResult.scannerLogEntity.winningAmount = scanPrizeResult.winningAmount
        qrCodeResult.scannerLogEntity.winningStatus = scanPrizeResult.winningStatus
        val invoiceItem = qrCodeResult.scannerLogEntity

        // invoTime is in seconds and isAfterExpiry takes milliseconds. A future timestamp on a new
        // number shows the invalid message and skips saving. A repeat of lastElectronicNumber
        // neither warns nor saves.
        if (isAfterExpiry((invoiceItem.invoTime ?: 0) * 1000L) && invoiceItem.invoNo != lastElectronicNumber) {
            showInvalidInvoice()
        } else if (invoiceItem.invoNo != lastElectronicNumber) {
            createInvoiceOrUpdateDetail(invoiceItem)
        }

        playWinningFeedback(
            InvoiceType.ELECTRONIC_INVOICE,
            qrCodeResult.scannerLogEntity.invoNo,
            qrCodeResult.scannerLogEntity.winningStatus
        )
        // Updated after feedback, so playWinningFeedback compared the number against the previous
        // scan.
        lastElectronicNumber = qrCodeResult.scannerLogEntity.invoNo

        // Releases the electronic lock taken in readQrCodeResult, so the flow accepts the next
        // frame.
        dispatchElectronicEffect()
        logDebug("suspendProcessQrCodeResult finish")
    }

    private fun showInvalidInvoice() {
        val message =
            BaseActivity.getAppContext().getString(R.string.invoice_invalid_message)
        sendEffect(ViewEffect.ShowSnackBar(message))
    }

    /**
     * Only logs which scan mode was picked. The mode itself is set by SwitchInvoiceType.
     */
    private fun updateInvoiceTypeSettings(invoiceType: InvoiceType) {
        when (invoiceType) {
            InvoiceType.ELECTRONIC_INVOICE -> logQrCodeClick()
            InvoiceType.TRADITIONAL_INVOICE -> logTextClick()
        }
    }

    private fun sendEffect(effect: ViewEffect) = emitEvent(effect)

    /**
     * One-off events for the screen: navigation to settings or the invoice input page, and
     * snackbar messages. They are sent through emitEvent and are not kept in uiState.
     */
    sealed class ViewEffect : ApiViewModel.ViewEvent() {
        data object GoToApplicationDetailSetting : ViewEffect()

        data class GoToInputInvoicePage(val invoiceNumber: String) : ViewEffect()

        data object GoToSetting : ViewEffect()

        data class ShowSnackBar(val message: String) : ViewEffect()
    }

    /**
     * The view and the values written back to an electronic scan. winningAmount is 0 when the
     * claim deadline has passed or nothing matched.
     */
    data class ScanPrizeResult(
        val resultView: ScanView.ResultView,
        val winningAmount: Int,
        val winningStatus: InvoiceResponse.WinningStatus,
    )
}
