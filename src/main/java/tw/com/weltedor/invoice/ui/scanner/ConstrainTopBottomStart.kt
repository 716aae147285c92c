package tw.com.weltedor.invoice.ui.scanner

/**
 * Links anchors g, f and c to e(); b stays unset.
 */
private object ConstrainTopBottomStart : (e2.e_2) -> Unit {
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
  }
}
