/*
 * A single shared constraint block that links nothing, so the element gets no constraints from it.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.constraintlayout.compose.ConstrainScope

internal object EmptyConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        // no-op
    }
}
