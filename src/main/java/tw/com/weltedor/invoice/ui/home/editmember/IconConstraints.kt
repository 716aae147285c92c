/*
 * A single shared constraint block that pins an element to the parent's top-start corner, with no
 * margins or size rules.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.constraintlayout.compose.ConstrainScope

internal object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
