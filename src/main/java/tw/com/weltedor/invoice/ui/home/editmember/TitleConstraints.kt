/*
 * A constraint block for the title: it is vertically centred on the icon, starts 16dp after the
 * icon, and its width fills the space up to its end anchor.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleConstraints(
    private val iconRef: ConstrainedLayoutReference,
    private val item: EditMemberInfo,
    private val valueRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(iconRef.top)
            bottom.linkTo(iconRef.bottom)
            start.linkTo(iconRef.end, 16.dp)
            // Editable rows end 16dp before the action text so the title does not run under it;
            // all other rows end 16dp before the parent's end.
            end.linkTo(if (item.isEditable) valueRef.start else parent.end, 16.dp)
            width = Dimension.fillToConstraints
        }
    }
}
