/*
 * Snackbar visuals that default to an indefinite duration with no dismiss action. They also carry
 * an optional leadingIcon value and an onActionClick callback.
 */
package app.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class CustomSnackbarVisuals(
    override val message: String,
    override val actionLabel: String?,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite,
    val leadingIcon: Int? = null,
    val onActionClick: (() -> Unit)? = null
) : SnackbarVisuals
