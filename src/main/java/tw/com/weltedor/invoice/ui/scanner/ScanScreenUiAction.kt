package tw.com.weltedor.invoice.ui.scanner

import androidx.camera.view.PreviewView
import scan.InvoiceType
import scan.ScanMode

/** What the scan screen (ScanScreenKt) sends; InvoiceScanViewModel.onAction turns it into a ScanAction. */
sealed class ScanScreenUiAction {
    data class ScanTypeClick(val type: InvoiceType) : ScanScreenUiAction()
    data class ScanInfoClick(val action: ScanView.ResultView.ResultAction) : ScanScreenUiAction()
    data object CameraPermissionIsGranted : ScanScreenUiAction()
    data object CameraPermissionDenied : ScanScreenUiAction()
    /** The camera preview is (re)laid out: its controller gets the QR/text analyzer. */
    data class BindCamera(val view: PreviewView) : ScanScreenUiAction()
    data object AnimationFinished : ScanScreenUiAction()
    data object OpenNetworkSetting : ScanScreenUiAction()
    data object OpenCameraPermissionSetting : ScanScreenUiAction()
    data class ClickThunder(val isTurnOn: Boolean) : ScanScreenUiAction()
    data class ClickVolume(val isTurnOn: Boolean) : ScanScreenUiAction()
    /** The screen is created, opened from [fromPage]. */
    data class Init(val fromPage: ScanMode) : ScanScreenUiAction()
    data object Pause : ScanScreenUiAction()
}

/**
 * The screen's actions as the view model's: the camera binding attaches the analyzer whose
 * results come back as ScannerState.ProcessScanResult; Init records the page and sends the empty
 * first frame (which logs the page view); the end of the result animation resets the scan view.
 */
fun InvoiceScanViewModel.onAction(action: ScanScreenUiAction) {
    when (action) {
        is ScanScreenUiAction.BindCamera -> analyzerBinder(action.view)
        is ScanScreenUiAction.ScanTypeClick -> handleAction(ScanAction.SwitchInvoiceType(action.type))
        is ScanScreenUiAction.ScanInfoClick -> handleAction(ScanAction.ClickResultAction(action.action))
        ScanScreenUiAction.CameraPermissionIsGranted -> handleAction(ScanAction.CameraPermissionGranted)
        ScanScreenUiAction.CameraPermissionDenied -> handleAction(ScanAction.CameraPermissionDenied)
        ScanScreenUiAction.AnimationFinished -> handleAction(ScanAction.ResetScanView)
        ScanScreenUiAction.OpenNetworkSetting -> handleAction(ScanAction.ClickNetworkSetting)
        ScanScreenUiAction.OpenCameraPermissionSetting -> handleAction(ScanAction.ClickCameraPermission)
        is ScanScreenUiAction.ClickThunder -> handleAction(ScanAction.ClickThunder(action.isTurnOn))
        is ScanScreenUiAction.ClickVolume -> handleAction(ScanAction.ClickVolume(action.isTurnOn))
        is ScanScreenUiAction.Init -> {
            handleAction(ScanAction.SetScanMode(action.fromPage))
            handleAction(ScanAction.Unit)
        }
        ScanScreenUiAction.Pause -> handleAction(ScanAction.StopScanning)
    }
}
