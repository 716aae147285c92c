package app.home

import e2.e_2
import e2.f_2

/**
 * Captures the name reference; SectionItemComposable builds a new one only when that reference
 * changes.
 */
class ChainedConstraintBlock(
  private val reference: f_2,
) : (e_2) -> Unit {
  override fun invoke(constrainAs: e_2) {
    val top = reference.b()
    val parentEnd = constrainAs.e().b()
    e_2.m(
      constrainAs,
      top,
      constrainAs.e().e(),
      parentEnd,
      constrainAs.e().a(),
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      0.0f,
      12272,
      null,
    )
  }
}
