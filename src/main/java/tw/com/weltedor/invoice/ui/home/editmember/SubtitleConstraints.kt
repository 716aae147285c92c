/*
 * A constraint block that places an element 2dp below the title and spans the title's horizontal
 * extent.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubtitleConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(titleRef.bottom, 2.dp)
            start.linkTo(titleRef.start)
            end.linkTo(titleRef.end)
            // fillToConstraints sets the width to the span between the title's start and end, so
            // long text wraps within the title's width.
            width = Dimension.fillToConstraints
        }
    }
}
