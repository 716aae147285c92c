package app.prize.state

import a2.h_2
import e2.e_2
import e2.f_2

/**
 * reference.a() takes an h_2.g(16) margin, while f() and c() stay on constrainAs.e().
 */
internal class CenterBottomConstraint(private val reference: f_2) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(
            reference.a(),
            margin = h_2.g(16)
        )
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
    }
}
