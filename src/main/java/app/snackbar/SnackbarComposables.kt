/*
 * Holds reusable composable lambdas: an empty content slot, and a host that draws each snackbar
 * from the shared host state through the custom content.
 */
package app.snackbar

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues

object SnackbarComposables {
    val emptyContent: @Composable (PaddingValues) -> Unit = {
    }
    /**
     * The cast throws ClassCastException for visuals of any other type.
     */
    val customSnackbar: @Composable (SnackbarData) -> Unit = { snackbarData: SnackbarData ->
        SnackbarContent(snackbarData.visuals as CustomSnackbarVisuals)
    }
    val snackbarHost: @Composable () -> Unit = {
        val hostState = getHostState()
        val snackbar = SnackbarComposables.customSnackbar
        SnackbarHost(
            hostState,
            snackbar = snackbar
        )
    }
}
