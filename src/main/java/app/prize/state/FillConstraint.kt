package app.prize.state

import e2.e_2
import e2.f_2

/**
 * All four calls use reference and never constrainAs.e(); the body is the same as
 * SpreadConstraint.
 */
internal class FillConstraint(private val reference: f_2) : (e_2) -> kotlin.Unit {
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
