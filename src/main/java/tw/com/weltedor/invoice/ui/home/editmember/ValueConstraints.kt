/*
 * A constraint block that pins an element to the parent's end and centres it vertically on the
 * title by linking its top and bottom to the title's top and bottom.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ValueConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(titleRef.top)
            bottom.linkTo(titleRef.bottom)
            end.linkTo(parent.end)
        }
    }
}
