package tw.com.weltedor.invoice.ui.scanner

/**
 * Same links as ConstrainTopBottomLeft: f, c and b to e(); g unset.
 */
private object ConstrainTopBottomEnd : (e2.e_2) -> Unit {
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
