package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links anchors top, start and end to the parent; bottom stays unset.
 */
private object ConstrainTopBottomStart : (ConstrainScope) -> Unit {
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
  }
}
