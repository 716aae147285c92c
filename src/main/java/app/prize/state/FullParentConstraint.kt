package app.prize.state

import e2.e_2

/**
 * This is an object because it holds no reference; all four calls use constrainAs.e().
 */
internal object FullParentConstraint : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(constrainAs.e().e())
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
        constrainAs.b().a(constrainAs.e().a())
    }
}
