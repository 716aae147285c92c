/*
 * Pins a composable to the parent's top, start and end and leaves the bottom unset, so it sits
 * along the top edge.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainTopBottomRight : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(
      constrainAs.parent.start,
    )
    constrainAs.end.linkTo(
      constrainAs.parent.end,
    )
    constrainAs.top.linkTo(
      constrainAs.parent.top,
    )
  }
}
