/*
 * Holds the state for the app-update dialog: its texts, a barcode, the update type, a snackbar
 * flag and callbacks.
 */
package app.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The texts default to empty strings and the update type defaults to SOFT_UPDATE.
 */
data class UpdateAppDialogUiState(
    val openDialog: MutableState<Boolean> = mutableStateOf(false),
    val title: String = "",
    val message: String = "",
    val barcode: String = "",
    val updateAppType: UpdateType = UpdateType.SOFT_UPDATE,
    val showSnackbar: Boolean = false,
    val onCopy: () -> Unit = {},
    val onConfirm: () -> Unit = {},
    val onCancel: () -> Unit = {}
)
