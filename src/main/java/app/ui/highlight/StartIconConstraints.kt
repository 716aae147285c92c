/*
 * Places an element so it starts at the reference's end edge and shares its top and bottom, with
 * width filling the remaining constraint space.
 */
package app.ui.highlight

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class StartIconConstraints(
    private val iconConstraints: ConstrainedLayoutReference,
) {
    fun ConstrainScope.constrainStart() {
        start.linkTo(iconConstraints.end)
        top.linkTo(iconConstraints.top)
        bottom.linkTo(iconConstraints.bottom)
        width = Dimension.fillToConstraints
    }
}
