/*
 * Places a composable 8.dp below reference and centers it horizontally between the parent's start
 * and end, for use as a ConstrainScope lambda.
 */
package app.prize.state

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Mirrors LinkedBottomConstraint, but the reference-linked call is top with reference.bottom, not bottom
 * with reference.top.
 */
internal class LinkedTopConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // No bottom link is set, so nothing stretches the item vertically; only its top follows
        // reference.
        constrainAs.top.linkTo(
            reference.bottom,
            margin = 8.dp
        )
    }
}
