package app.prize.state

import a2.h_2
import e2.e_2
import e2.f_2

/**
 * condition is fixed at construction, so a different outcome needs a new instance.
 */
internal class ConditionalConstraint(
    private val condition: Boolean,
    private val ifTrue: f_2,
    private val ifFalse: f_2,
) : (e_2) -> kotlin.Unit {
    override fun invoke(constrainAs: e_2) {
        applyConstraints(constrainAs)
    }

    private fun applyConstraints(constrainAs: e_2) {
        // Only g() varies: ifTrue.a() with h_2.g(8), otherwise ifFalse.a() with h_2.g(16).
        when (condition) {
            true -> {
                constrainAs.g().a(
                    ifTrue.a(),
                    margin = h_2.g(8)
                )
            }

            else -> {
                constrainAs.g().a(
                    ifFalse.a(),
                    margin = h_2.g(16)
                )
            }
        }
        // f() and c() are applied on both branches.
        constrainAs.f().a(constrainAs.e().d())
        constrainAs.c().a(constrainAs.e().b())
    }
}
