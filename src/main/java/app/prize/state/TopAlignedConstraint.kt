/*
 * Places a composable 16.dp below reference and centers it horizontally between the parent's start
 * and end, for use as a ConstrainScope lambda.
 */
package app.prize.state

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The calls match CenterBottomConstraint: reference.bottom with margin 16.dp, then the two parent
 * anchors.
 */
internal class TopAlignedConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        // With a zero margin the item would touch reference's bottom edge; 16.dp keeps a gap.
        constrainAs.top.linkTo(
            reference.bottom,
            margin = 16.dp
        )
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
