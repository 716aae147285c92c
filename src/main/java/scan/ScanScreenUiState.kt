/*
 * Collects the scan screen's state: whether the camera is open, the scan info view, the term
 * dialog and bottom sheet, the prize reminder flag and the invoice-type selector buttons.
 */
package scan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import tw.com.weltedor.invoice.ui.scanner.ScanView

data class ScanScreenUiState(
    val isCamaraOpen: Boolean = false,
    val scanInfoUiState: ScanView? = null,
    val selectTermDialogUiState: SelectTermDialogUiState = SelectTermDialogUiState(),
    val selectTermBottomUiState: SelectTermBottomUiState = SelectTermBottomUiState(),
    val isPrizesReminderDialogShow: MutableState<Boolean> = mutableStateOf(false),
    val scanTypeButtons: List<ScanTypeUiState> = listOf(
        ScanTypeUiState(
            isSelect = true,
            textRes = InvoiceType.ELECTRONIC_INVOICE.textRes,
            type = InvoiceType.ELECTRONIC_INVOICE
        ),
        ScanTypeUiState(
            isSelect = false,
            textRes = InvoiceType.TRADITIONAL_INVOICE.textRes,
            type = InvoiceType.TRADITIONAL_INVOICE
        ),
    )
)
