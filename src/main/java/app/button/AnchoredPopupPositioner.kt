/*
 * Places a Compose popup so that the point chosen by alignment on the popup lands on the same
 * point of the anchor, then shifts it by offset, whose x is mirrored in right-to-left layouts. For
 * example, BottomEnd in LTR with the anchor at (100,200) sized 50x40, a popup of 80x30 and offset
 * (0,8) gives (100+50-80, 200+40-30+8) = (70, 218). Each calculation also reports false through
 * the callback while the anchor's bottom is past dismissThreshold; nothing here reports true.
 */
package app.button

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class AnchoredPopupPositioner(
    private val offset: IntOffset,
    private val alignment: Alignment,
    private val dismissThreshold: Float,
    private val onWrappedInAnchorViewChanged: (Boolean) -> Unit
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Anchor past the dismiss threshold is reported as no longer wrapped
        if (anchorBounds.bottom > dismissThreshold) {
            onWrappedInAnchorViewChanged(false)
        }

        val anchorAlignedPoint = alignment.align(
            IntSize(0, 0),
            anchorBounds.size,
            layoutDirection
        )

        // The alignment point is negated so the popup moves back by its own aligned point.
        val contentAlignedPoint = alignment.align(
            IntSize(0, 0),
            popupContentSize,
            layoutDirection
        ).let { IntOffset(-it.x, -it.y) }

        val offsetPoint = offset.let {
            if (layoutDirection == LayoutDirection.Ltr) {
                it
            } else {
                it.copy(x = -it.x)
            }
        }

        return anchorBounds.topLeft +
                anchorAlignedPoint +
                contentAlignedPoint +
                offsetPoint
    }
}
