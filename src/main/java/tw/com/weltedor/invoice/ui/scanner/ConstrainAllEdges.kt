package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links all four anchors g, f, c and b to e()'s e, d, b and a.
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
