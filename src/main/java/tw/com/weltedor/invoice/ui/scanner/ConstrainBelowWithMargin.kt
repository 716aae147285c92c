package tw.com.weltedor.invoice.ui.scanner

private class ConstrainBelowWithMargin(
  private val anchorRef: e2.f_2,
) : (e2.e_2) -> Unit {
  override fun invoke(constrainAs: e2.e_2) {
    constrainAs.f().a(
      constrainAs.e().d(),
    )
    constrainAs.c().a(
      constrainAs.e().b(),
    )
    // Anchor b follows anchorRef with 16 of spacing, while f and c follow e().
    constrainAs.b().a(
      anchorRef.e(),
      a2.h_2.g(16),
    )
  }
}
