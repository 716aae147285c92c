package app.prize.state

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Only the last call uses reference; the first two use constrainAs.parent.
 */
internal class LinkedBottomConstraint(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> kotlin.Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // The margin here is 8.dp, where several sibling constraints pass 16.dp.
        constrainAs.bottom.linkTo(
            reference.top,
            margin = 8.dp
        )
    }
}
