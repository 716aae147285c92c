package app.prize.state

import e2.e_2
import e2.f_2

/**
 * reference.a() gets no margin here, unlike TopAlignedConstraint's h_2.g(16).
 */
internal class BottomAlignedConstraint(
    private val reference: f_2
) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(reference.a())
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
    }
}
