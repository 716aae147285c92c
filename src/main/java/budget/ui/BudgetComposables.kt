package budget.ui

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import tw.com.weltedor.invoice.ui.base.compose.CustomSnackbarVisuals
import tw.com.weltedor.invoice.ui.base.compose.SnackbarContent

object BudgetComposables {
    /**
     * Snackbars shown with other visuals throw ClassCastException here.
     */
    val snackbarContent: @Composable (SnackbarData) -> Unit = {
        SnackbarContent(snackbarData = it.visuals as CustomSnackbarVisuals)
    }
}
