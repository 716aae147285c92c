/*
 * Links all four sides of a composable to the matching sides of reference, with no link to the
 * parent, so it is centered over reference's bounds.
 */
package app.prize.state

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SpreadConstraint(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.top)
        constrainAs.start.linkTo(reference.start)
        constrainAs.end.linkTo(reference.end)
        constrainAs.bottom.linkTo(reference.bottom)
    }
}
