package app.prize.state

import a2.h_2
import e2.e_2
import e2.f_2

/**
 * Only the last call uses reference; the first two use constrainAs.e().
 */
internal class LinkedBottomConstraint(
    private val reference: f_2
) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
        // The margin here is h_2.g(8), where several sibling constraints pass h_2.g(16).
        constrainAs.b().a(
            reference.e(),
            margin = h_2.g(8)
        )
    }
}
