package app.home

import L1.z_2
import e2.w_2
import e2.y_2

/**
 * Keeps one fixed target and passes each receiver with it to y_2.a.
 */
class SemanticsBlock(
  private val target: w_2,
) : (z_2) -> Unit {
  override fun invoke(semantics: z_2) {
    y_2.a(semantics, target)
  }
}
