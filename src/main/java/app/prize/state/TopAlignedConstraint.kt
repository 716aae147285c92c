package app.prize.state

import a2.h_2
import e2.e_2
import e2.f_2

/**
 * The calls match CenterBottomConstraint: reference.a() with margin h_2.g(16), then the two e()
 * anchors.
 */
internal class TopAlignedConstraint(
    private val reference: f_2
) : (e_2) -> kotlin.Unit {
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
