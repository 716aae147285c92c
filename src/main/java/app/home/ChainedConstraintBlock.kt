package app.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Captures the name reference; SectionItemComposable builds a new one only when that reference
 * changes.
 */
class ChainedConstraintBlock(
  private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    // After the name, centred vertically in the parent, up to the parent's end.
    constrainAs.linkTo(
      start = reference.end,
      top = constrainAs.parent.top,
      end = constrainAs.parent.end,
      bottom = constrainAs.parent.bottom,
    )
  }
}
