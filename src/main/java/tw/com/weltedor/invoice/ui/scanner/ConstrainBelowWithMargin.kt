package tw.com.weltedor.invoice.ui.scanner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

private class ConstrainBelowWithMargin(
  private val anchorRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(
      constrainAs.parent.start,
    )
    constrainAs.end.linkTo(
      constrainAs.parent.end,
    )
    // Anchor bottom follows anchorRef with 16 of spacing, while start and end follow the parent.
    constrainAs.bottom.linkTo(
      anchorRef.top,
      16.dp,
    )
  }
}
