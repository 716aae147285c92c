package app.home

import e2.e_2
import e2.z_2

/**
 * Holds no state, so this one object serves as the name's constraint block.
 */
object TopConstraintBlock : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        z_2.a_2.a(
          constrainAs.f(),
          constrainAs.e().d(),
          0.0f,
          0.0f,
          6,
          null
        )
    }
}
