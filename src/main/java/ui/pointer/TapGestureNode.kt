package ui.pointer

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import focus.FocusEventModifierNode
import focus.FocusRequesterModifierNode
import focus.FocusState
import gestures.ForEachGesture
import gestures.GestureChecks
import gestures.TapGestures
import input.PointerEvent
import input.PointerEventPass
import input.PointerType
import input.SuspendingPointerInput
import input.SuspendingPointerInputModifierNode
import node.DelegatableNodes
import node.DelegatingNode
import node.PointerInputModifierNode

/**
 * Calls onTap only for a stylus or eraser pointer that moves past touch slop before the long-press
 * timeout.
 */
open class TapGestureNode(
    var onTap: () -> Unit
) : DelegatingNode(), PointerInputModifierNode, FocusEventModifierNode, FocusRequesterModifierNode {

    private var focused = false
    private val delegate: SuspendingPointerInputModifierNode = delegate(SuspendingPointerInput.createNode(PointerInputEventHandler {
        ForEachGesture.awaitEachGesture(it) {
            // The initial pass lets this node see the down before its descendants do.
            val down = TapGestures.awaitFirstDown(this, true, PointerEventPass.Initial)
            // Only stylus and eraser pointers start this gesture
            if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) {
                return@awaitEachGesture
            }
            // Half-open bounds: x must be in [0, width) and y in [0, height).
            val isInBounds = down.position.x >= 0f && down.position.x < size.width &&
                down.position.y >= 0f && down.position.y < size.height
            // A gesture starting outside an unfocused node is observed in the main pass
            val pass = if (!focused && !isInBounds) PointerEventPass.Main else PointerEventPass.Initial
            var event = awaitPointerEvent(pass)
            while (true) {
                // Ends the gesture once this pointer is released or its change was consumed
                // elsewhere.
                val drag = event.changes.firstOrNull { change ->
                    !change.isConsumed && change.id == down.id && change.pressed
                } ?: return@awaitEachGesture
                // Holding until the long-press timeout or an interruption ends the gesture without
                // calling onTap.
                if (drag.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis ||
                    GestureChecks.isInterrupted(event)
                ) {
                    return@awaitEachGesture
                }
                // The pointer moved beyond the slop: take over the gesture
                if ((drag.position - down.position).getDistance() > viewConfiguration.touchSlop) {
                    if (!focused) {
                        androidx.compose.ui.focus.m_2.b(this@TapGestureNode)
                    }
                    onTap()
                    // Consuming the move stops other handlers acting on it.
                    drag.consume()
                    break
                }
                event = awaitPointerEvent(pass)
            }
            // Consume the rest of this pointer's changes until it is released
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { change ->
                    !change.isConsumed && change.id == down.id && change.pressed
                } ?: return@awaitEachGesture
                change.consume()
            }
        }
    }))

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: Long
    ) {
        delegate.onPointerEvent(pointerEvent, pass, bounds)
    }

    override fun touchBoundsExpansion(): Long {
        return androidx.compose.foundation.text.handwriting.a_2.a().a(DelegatableNodes.requireDensity(this))
    }

    override fun onCancelPointerInput() {
        delegate.onCancelPointerInput()
    }

    override fun onFocusEvent(focusState: FocusState) {
        // Read for each new gesture to choose the pass; a focused node always watches the initial
        // pass.
        focused = focusState.isFocused
    }
}
