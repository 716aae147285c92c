package app.prize.state

import e2.e_2
import e2.f_2

/**
 * Only g() uses reference, through e() rather than a(), and with no margin.
 */
internal class CenterStartConstraint(private val reference: f_2) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(reference.e())
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
    }
}
