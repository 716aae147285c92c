/*
 * Holds what the invoice feature dialog shows: open flag, texts, image address and primary button.
 */
package app.myinvoice

import ralvonex.PrimaryButton

data class InvoiceFeatureDialogState(
    val openDialog: Boolean = false,
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val primaryButton: PrimaryButton = PrimaryButton()
)
