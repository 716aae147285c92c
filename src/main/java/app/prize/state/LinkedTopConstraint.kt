package app.prize.state

import a2.h_2
import e2.e_2
import e2.f_2

/**
 * Mirrors LinkedBottomConstraint, but the reference-linked call is g() with reference.a(), not b()
 * with reference.e().
 */
internal class LinkedTopConstraint(
    private val reference: f_2
) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
        constrainAs.g().a(
            reference.a(),
            margin = h_2.g(8)
        )
    }
}
