package tw.com.weltedor.invoice.ui.scanner

/**
 * Links all four anchors g, f, c and b to e()'s e, d, b and a.
 */
private object ConstrainAllEdges : (e2.e_2) -> Unit {
  override fun invoke(constrainAs: e2.e_2) {
    constrainAs.g().a(
      constrainAs.e().e(),
    )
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
