package app.prize.state

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * No reference is needed; end gets a 16.dp margin, top none, and start is never set.
 */
internal object EndAlignedConstraint : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(
            constrainAs.parent.end,
            margin = 16.dp
        )
    }
}
