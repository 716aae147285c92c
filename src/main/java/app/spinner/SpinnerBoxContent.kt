/*
 * Chooses the overlay's inner content from the LoadingState, inside the spinner's
 * BoxWithConstraints scope. For Spinner, it places a centred 96 dp box that holds the indicator.
 */
package app.spinner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SpinnerBoxContent(private val state: LoadingState) {

    @Composable
    fun composeSpinnerBox(scope: BoxWithConstraintsScope) {
        // Reads the constraints of the surrounding BoxWithConstraints
        scope.constraints
        // The when is exhaustive over the sealed class, so each new LoadingState case needs a
        // branch here.
        when (state) {
            LoadingState.Spinner -> {
                Box(Modifier.size(96.dp), contentAlignment = Alignment.Center) {
                    showSpinnerIcon()
                }
            }
        }
    }
}
