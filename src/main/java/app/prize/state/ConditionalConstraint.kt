/*
 * Picks which reference a composable hangs below from a Boolean fixed at construction, then
 * centers it horizontally in the parent.
 */
package app.prize.state

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * condition is a val read on every invocation, so a new instance is needed when it flips; ifFalse
 * is unused while condition is true, and ifTrue is unused while it is false.
 */
internal class ConditionalConstraint(
    private val condition: Boolean,
    private val ifTrue: ConstrainedLayoutReference,
    private val ifFalse: ConstrainedLayoutReference,
) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        // Only top varies: ifTrue.bottom with 8.dp, otherwise ifFalse.bottom with 16.dp.
        when (condition) {
            true -> {
                constrainAs.top.linkTo(
                    ifTrue.bottom,
                    margin = 8.dp
                )
            }

            else -> {
                constrainAs.top.linkTo(
                    ifFalse.bottom,
                    margin = 16.dp
                )
            }
        }
        // start and end are applied on both branches.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
