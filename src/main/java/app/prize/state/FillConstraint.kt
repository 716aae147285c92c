package app.prize.state

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * All four calls use reference and never constrainAs.parent; the body is the same as
 * SpreadConstraint.
 */
internal class FillConstraint(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> kotlin.Unit {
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
