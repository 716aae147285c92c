/*
 * Anchors a composable's top flush against reference's bottom and pins its start and end to the
 * parent, so it sits centered horizontally beneath reference.
 */
package app.prize.state

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * reference.bottom gets no margin here, unlike TopAlignedConstraint's 16.dp.
 */
internal class BottomAlignedConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Each invocation applies all three links again on whichever scope is passed in.
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
