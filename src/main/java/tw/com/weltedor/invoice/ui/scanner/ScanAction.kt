package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.text.Text
import scan.InvoiceType
import scan.ScanMode
import tw.com.weltedor.invoice.ui.scanner.ManualPrizeLoader.PrizeLoadResult

/**
 * What the scan screen asks of InvoiceScanViewModel.handleAction, one subclass per request.
 * ScannerInvoiceAction (the analyzer's and activity's name) is ScannerState.
 */
sealed class ScanAction {
    /** An empty frame: both readers return null for it. */
    data object Unit : ScanAction()
    data class Barcodes(val barcodes: List<Barcode>, val text: Text?) : ScanAction()
    data object StopScanning : ScanAction()
    data class ClickThunder(val isTurnOn: Boolean) : ScanAction()
    data class ClickVolume(val isTurnOn: Boolean) : ScanAction()
    data class CameraOpenChanged(val isOpen: Boolean) : ScanAction()
    data object CameraPermissionGranted : ScanAction()
    data object CameraPermissionDenied : ScanAction()
    data object ClickNetworkSetting : ScanAction()
    data object ClickCameraPermission : ScanAction()
    data class ClickResultAction(val action: ScanView.ResultView.ResultAction) : ScanAction()
    data class GuideShown(val isShown: Boolean) : ScanAction()
    data class PrizeLoaded(val result: PrizeLoadResult) : ScanAction()
    data class SetScanMode(val scanMode: ScanMode) : ScanAction()
    data class SwitchInvoiceType(val invoiceType: InvoiceType) : ScanAction()
    data object ResetScanView : ScanAction()
}

/**
 * The activity's and analyzer's requests (ScannerState, imported there as ScannerInvoiceAction) as
 * the view model's: resume sends the empty frame (and logs the page view), pause stops scanning,
 * the prize reminder's "do not show again" marks the guide shown, the end of the prize animation
 * resets the scan view.
 */
fun ScannerState.toScanAction(): ScanAction = when (this) {
    ScannerState.OnResume -> ScanAction.Unit
    ScannerState.OnPause -> ScanAction.StopScanning
    ScannerState.SettingCameraPermissionClick -> ScanAction.ClickCameraPermission
    ScannerState.CameraPermissionIsGranted -> ScanAction.CameraPermissionGranted
    ScannerState.CameraPermissionDenied -> ScanAction.CameraPermissionDenied
    is ScannerState.UpdatePrizeResultState -> ScanAction.PrizeLoaded(prizeUpdateResult)
    is ScannerState.SetFromPage -> ScanAction.SetScanMode(page)
    is ScannerState.OnScanTypeClick -> ScanAction.SwitchInvoiceType(type)
    is ScannerState.OnPrizesReminderConfirm -> ScanAction.GuideShown(isChecked)
    ScannerState.OnPrizeLottieFinish -> ScanAction.ResetScanView
    is ScannerState.ClickActionLabel -> ScanAction.ClickResultAction(actionLabel)
    ScannerState.NoNetworkSettingClick -> ScanAction.ClickNetworkSetting
    is ScannerState.CameraSet -> ScanAction.CameraOpenChanged(open)
    is ScannerState.ProcessScanResult -> ScanAction.Barcodes(barcodes, texts)
    is ScannerState.ClickVolume -> ScanAction.ClickVolume(isTurnOn)
    is ScannerState.ClickThunder -> ScanAction.ClickThunder(isTurnOn)
}

fun InvoiceScanViewModel.onAction(action: ScannerState) = handleAction(action.toScanAction())

fun InvoiceScanViewModel.handleAction(action: ScannerState) = handleAction(action.toScanAction())
