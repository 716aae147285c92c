/*
 * Links an element's start, top and bottom to the parent and fills its width; the companion
 * exposes one shared instance.
 */
package app.ui.highlight

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class ParentConstraints {
    fun ConstrainScope.constrainToParent() {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }

    companion object {
        val instance = ParentConstraints()
    }
}
