package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Same links as ConstrainTopBottomLeft: start, end and bottom to the parent; top unset.
 */
private object ConstrainTopBottomEnd : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(
      constrainAs.parent.start,
    )
    constrainAs.end.linkTo(
      constrainAs.parent.end,
    )
    constrainAs.bottom.linkTo(
      constrainAs.parent.bottom,
    )
  }
}
