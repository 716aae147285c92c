/*
 * Flags for which invoice input fields accept edits, each enabled by default.
 */
package ui.state

data class InputEnableUiState(
    val isInvoiceDateEnabled: Boolean = true,
    val isInvoiceNoEnabled: Boolean = true,
    val isPriceEnabled: Boolean = true,
    val isRandomCodeEnabled: Boolean = true
)
