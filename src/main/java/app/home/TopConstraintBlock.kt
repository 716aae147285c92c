/*
 * Pins a composable's top edge to the top of its ConstraintLayout parent.
 */
package app.home

import androidx.constraintlayout.compose.ConstrainScope

object TopConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
