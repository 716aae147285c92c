/*
 * A constraint block that links an element's start and end both to the label's end, centring it
 * horizontally on that edge, and aligns its bottom with the label's bottom.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LabelConstraints(
    private val labelRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            start.linkTo(labelRef.end)
            end.linkTo(labelRef.end)
            bottom.linkTo(labelRef.bottom)
        }
    }
}
