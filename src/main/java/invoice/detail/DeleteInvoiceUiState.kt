package invoice.detail

import T0.MutableState
import T0.mutableStateOf
import androidx.annotation.StringRes

/**
 * Each default call creates a fresh MutableState holding false, and description may be null.
 */
data class DeleteInvoiceUiState(
    val openDeleteInvoiceDialog: MutableState<Boolean> = mutableStateOf(false),
    @StringRes val description: Int? = null
)
