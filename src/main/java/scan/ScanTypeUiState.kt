/*
 * One invoice-type selector button, holding its selection flag, label resource and type.
 */
package scan

data class ScanTypeUiState(
    val isSelect: Boolean, val textRes: Int, val type: InvoiceType,
)
