/*
 * Renders snackbars by casting each one's visuals to CustomSnackbarVisuals and drawing them with
 * SnackbarContent, so any other visuals type fails the cast.
 */
package budget.ui

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.snackbar.CustomSnackbarVisuals
import app.snackbar.SnackbarContent

object BudgetComposables {
    val snackbarContent: @Composable (SnackbarData) -> Unit = {
        SnackbarContent(snackbarVisuals = it.visuals as CustomSnackbarVisuals)
    }
}
