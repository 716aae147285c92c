/*
 * Renders a toast-style snackbar with the shared custom content, and requires
 * CustomSnackbarVisuals.
 */
package app.snackbar

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object ToastComposables {
    val toastSnackbar: @Composable (SnackbarData) -> Unit = { snackbarData: SnackbarData ->
        SnackbarContent(snackbarData.visuals as CustomSnackbarVisuals)
    }
}
