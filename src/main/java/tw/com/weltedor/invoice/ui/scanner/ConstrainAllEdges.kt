package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links all four anchors top, start, end and bottom to the parent's top, start, end and bottom.
 */
private object ConstrainAllEdges : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(
      constrainAs.parent.top,
    )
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
