/*
 * Holds the delete dialog's open flag as Compose state plus an optional string-resource
 * description; copy() shares the same MutableState.
 */
package invoice.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.annotation.StringRes

data class DeleteInvoiceUiState(
    val openDeleteInvoiceDialog: MutableState<Boolean> = mutableStateOf(false),
    @StringRes val description: Int? = null
)
