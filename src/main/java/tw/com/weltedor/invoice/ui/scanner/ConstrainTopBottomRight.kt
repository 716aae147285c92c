package tw.com.weltedor.invoice.ui.scanner

/**
 * Same links as ConstrainTopBottomStart, set in another order: f, c, g.
 */
private object ConstrainTopBottomRight : (e2.e_2) -> Unit {
  override fun invoke(constrainAs: e2.e_2) {
    constrainAs.f().a(
      constrainAs.e().d(),
    )
    constrainAs.c().a(
      constrainAs.e().b(),
    )
    constrainAs.g().a(
      constrainAs.e().e(),
    )
  }
}
