/*
 * Holds what a generic dialog needs: a visibility flag, the title, message and button texts (each
 * given either as a string or as a resource id), the callbacks, and the flags for type and
 * behaviour.
 */
package app.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.button.ConfirmButtonType
import app.ui.highlight.AnnotatedTextConfig

/**
 * The callbacks do nothing by default. Because copy() is shallow, any copy of this state shares
 * the same openDialog MutableState, so toggling it on one copy affects all of them.
 */
data class DialogUiState(
    val openDialog: MutableState<Boolean> = mutableStateOf(false),
    val title: String? = null,
    val message: String? = null,
    val confirmText: String? = null,
    val image: Int? = null,
    val cancelText: String? = null,
    val titleRes: Int? = null,
    val messageRes: Int? = null,
    val confirmTextRes: Int? = null,
    val cancelTextRes: Int? = null,
    val onConfirm: () -> Unit = { },
    val onCancel: () -> Unit = { },
    val dialogType: DialogType = DialogType.Default,
    val confirmButtonType: ConfirmButtonType = ConfirmButtonType.Primary,
    val cancelable: Boolean = true,
    val dismissOnConfirm: Boolean = true,
    val annotatedTextConfig: AnnotatedTextConfig? = null, // Configuration for AnnotatedText
    val onAnnotatedTextClick: ((String) -> Unit)? = null // Click handler for AnnotatedText
)
