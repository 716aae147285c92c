package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Identical to ConstrainTopBottomEnd: start, end and bottom linked to the parent.
 */
private object ConstrainTopBottomLeft : (ConstrainScope) -> Unit {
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
