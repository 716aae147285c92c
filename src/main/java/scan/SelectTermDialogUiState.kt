/*
 * Describes a dialog through string resource ids with format arguments, button labels,
 * cancelability, confirm-button style, confirm and cancel callbacks, and an observable open flag.
 */
package scan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.button.ConfirmButtonType

data class SelectTermDialogUiState(
    val isOpen: MutableState<Boolean> = mutableStateOf(false),
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val messageArgs: List<Any> = listOf(),
    val confirmTextRes: Int? = null,
    val confirmTextArg: String = "",
    val cancelTextRes: Int? = null,
    val cancelTextArg: String = "",
    val cancelable: Boolean = false,
    val confirmButtonType: ConfirmButtonType = ConfirmButtonType.Neutral,
    val onConfirm: () -> Unit = {},
    val onCancel: () -> Unit = {},
)
