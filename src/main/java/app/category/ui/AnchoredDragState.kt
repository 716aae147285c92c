/*
 * Adapts a Compose AnchoredDraggableState with two DragValue positions to the AnimatedValueHolder
 * contract. It derives the collapsed and expanded offsets from the container height, selectedIndex
 * and anchor padding. Callers set selectedIndex and the layout values first, then call
 * updateAnchors to push both anchors into the draggable state.
 */
package app.category.ui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.runtime.saveable.Saver
import ui.animation.AnimatedValueHolder
import ui.animation.DragValue

class AnchoredDragState(
    val anchoredDraggableState: AnchoredDraggableState<DragValue>,
) : AnimatedValueHolder() {

    /**
     * Height subtracted from the container height to place the expanded anchor; while it stays 0,
     * hasValidAnchors returns false.
     */
    override var selectedIndex: Int = 0

    override fun animatable(): AnchoredDraggableState<DragValue> {
        return anchoredDraggableState
    }

    override fun hasValidAnchors(): Boolean {
        return containerHeight() > 0 && selectedIndex > 0 && anchorPadding() > 0
    }

    override fun getCollapsedAnchor(): Float {
        return containerHeight()
    }

    override fun getExpandedAnchor(): Float {
        // Offsets are measured from the container top, e.g. height 800, selectedIndex 200 and
        // padding 16 give 584, while the collapsed anchor sits at 800.
        return containerHeight() - selectedIndex - anchorPadding()
    }

    override fun isFullyCollapsed(): Boolean {
        return currentValue() == DragValue.Collapse && currentFloatValue() == 1f
    }

    /** The sheet's offset from the top of its container; 0 before the anchors are known. */
    fun currentOffset(): Float = anchoredDraggableState.offset.takeUnless { it.isNaN() } ?: 0f

    /**
     * Reads the current layout values each time, so it must run again after selectedIndex or the
     * container size changes.
     */
    fun updateAnchors() {
        val anchors = DraggableAnchors {
            for (value in DragValue.entries) {
                when (value) {
                    DragValue.Expanded -> value at getExpandedAnchor()
                    DragValue.Collapse -> value at getCollapsedAnchor()
                }
            }
        }
        animatable().updateAnchors(anchors)
    }

    companion object {
        fun Saver(
            anchoredDraggableState: AnchoredDraggableState<DragValue>
        ): Saver<AnchoredDragState, DragValue> = androidx.compose.runtime.saveable.Saver(
            save = { it.currentValue() as DragValue? },
            restore = { AnchoredDragState(anchoredDraggableState) }
        )
    }
}
