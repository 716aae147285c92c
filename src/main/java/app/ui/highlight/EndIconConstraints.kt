/*
 * Pins a constrained element to the exact bounds of another reference: all four edges link to the
 * matching edges and both dimensions fill the constraints, so the element lies over it.
 */
package app.ui.highlight

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class EndIconConstraints(
    private val iconConstraints: ConstrainedLayoutReference,
) {
    fun ConstrainScope.constrainEnd() {
        start.linkTo(iconConstraints.start)
        end.linkTo(iconConstraints.end)
        top.linkTo(iconConstraints.top)
        bottom.linkTo(iconConstraints.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
