package app.prize.state

import e2.e_2
import e2.f_2

/**
 * g, f, c and b take reference's e, d, b and a respectively, in that order.
 */
internal class SpreadConstraint(private val reference: f_2) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(reference.e())
        constrainAs.f().a(reference.d())
        constrainAs.c().a(reference.b())
        constrainAs.b().a(reference.a())
    }
}
