/*
 * Sealed set of scanner screen events: lifecycle, camera permission, prize loading, scan type and
 * reminder choices, volume and thunder toggles, and raw detections to process. Data objects carry
 * nothing and data classes carry each event's value, so a when over them can be exhaustive.
 */
package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.text.Text
import scan.InvoiceType
import scan.ScanMode

sealed class ScannerState {
    data object OnResume : ScannerState()
    data object OnPause : ScannerState()

    data object SettingCameraPermissionClick : ScannerState()
    data object CameraPermissionIsGranted : ScannerState()
    data object CameraPermissionDenied : ScannerState()

    data class UpdatePrizeResultState(
        val prizeUpdateResult: ManualPrizeLoader.PrizeLoadResult,
    ) : ScannerState()

    data class SetFromPage(
        val page : ScanMode
    ) : ScannerState()

    data class OnScanTypeClick(
        val type: InvoiceType,
    ) : ScannerState()

    data class OnPrizesReminderConfirm(
        val isChecked: Boolean,
    ) : ScannerState()

    data object OnPrizeLottieFinish : ScannerState()

    data class ClickActionLabel(
        val actionLabel: ScanView.ResultView.ResultAction,
    ) : ScannerState()

    data object NoNetworkSettingClick : ScannerState()

    data class CameraSet(
        val open: Boolean,
    ) : ScannerState()

    /**
     * Raw detections from one analysis pass; texts may be null even when barcodes are present.
     */
    data class ProcessScanResult(
        val barcodes: List<Barcode>,
        val texts: Text?,
    ) : ScannerState()

    data class ClickVolume(val isTurnOn:Boolean) : ScannerState()
    /**
     * Has the same shape as ClickVolume, with isTurnOn giving the requested state.
     */
    data class ClickThunder (val isTurnOn:Boolean) : ScannerState()


}
