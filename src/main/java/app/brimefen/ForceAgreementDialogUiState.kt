/*
 * Defaults to a hidden dialog with empty title and description.
 */
package app.brimefen

data class ForceAgreementDialogUiState(
    val isShowDialog: Boolean = false,
    val title: String = "",
    val description: String = ""
)
