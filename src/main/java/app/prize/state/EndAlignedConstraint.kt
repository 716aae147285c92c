package app.prize.state

import a2.h_2
import e2.e_2

/**
 * No reference is needed; c() gets an h_2.g(16) margin, g() none, and f() is never set.
 */
internal object EndAlignedConstraint : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.g().a(constrainAs.e().e())
        constrainAs.c().a(
            constrainAs.e().b(),
            margin = h_2.g(16)
        )
    }
}
