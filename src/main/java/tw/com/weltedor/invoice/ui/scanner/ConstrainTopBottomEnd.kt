package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Same links as ConstrainTopBottomLeft: f, c and b to e(); g unset.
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
