/*
 * Holds donation dialog state: a Compose-observable open flag, defaulting closed, plus donation
 * number and name.
 */
package app.donate.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class DonateInvoiceDialogUiState(
    val openDonateInvoiceDialog: MutableState<Boolean> = mutableStateOf(false),

    val donationNo: String = "",
    val donationName: String = "",
)
