package tw.com.weltedor.invoice.ui.scanner

/**
 * Identical to ConstrainTopBottomEnd: f, c and b linked to e().
 */
private object ConstrainTopBottomLeft : (e2.e_2) -> Unit {
  override fun invoke(constrainAs: e2.e_2) {
    constrainAs.f().a(
      constrainAs.e().d(),
    )
    constrainAs.c().a(
      constrainAs.e().b(),
    )
    constrainAs.b().a(
      constrainAs.e().a(),
    )
  }
}
