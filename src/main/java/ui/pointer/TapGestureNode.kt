/*
 * Detects a stylus or eraser drag that moves past touch slop, requests focus if needed, runs onTap
 * and then consumes that pointer's changes until it lifts. Pointer events and cancellation are
 * forwarded to a delegated suspending pointer-input node that runs the gesture loop. onFocusEvent
 * keeps a focus flag that the loop reads to pick its event pass. The touch bounds are enlarged so
 * that nearby downs also reach the loop.
 */
package ui.pointer

import android.view.MotionEvent
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusRequesterModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DpTouchBoundsExpansion
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.TouchBoundsExpansion
import androidx.compose.ui.node.requireDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

open class TapGestureNode(
    var onTap: () -> Unit
) : DelegatingNode(), PointerInputModifierNode, FocusEventModifierNode, FocusRequesterModifierNode {

    private var focused = false
    /**
     * The loop only sees events that onPointerEvent and onCancelPointerInput forward to this
     * delegate.
     */
    private val delegate: SuspendingPointerInputModifierNode = delegate(SuspendingPointerInputModifierNode(PointerInputEventHandler {
        awaitEachGesture {
            // The Initial pass sees the down before child nodes do, and a down that is already
            // consumed is skipped.
            val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
            // Only stylus and eraser pointers start this gesture
            if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) {
                return@awaitEachGesture
            }
            // Touch bounds expansion can deliver downs outside size, for example y = -30 px inside
            // the 40 dp top margin.
            val isInBounds = down.position.x >= 0f && down.position.x < size.width &&
                down.position.y >= 0f && down.position.y < size.height
            // A gesture starting outside an unfocused node is observed in the main pass
            val pass = if (!focused && !isInBounds) PointerEventPass.Main else PointerEventPass.Initial
            var event = awaitPointerEvent(pass)
            while (true) {
                // The gesture ends when the pointer lifts or another handler consumes its change.
                val drag = event.changes.firstOrNull { change ->
                    !change.isConsumed && change.id == down.id && change.pressed
                } ?: return@awaitEachGesture
                // A long press or deep press ends the gesture without onTap.
                if (drag.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis ||
                    event.classification == MotionEvent.CLASSIFICATION_DEEP_PRESS
                ) {
                    return@awaitEachGesture
                }
                // The pointer moved beyond the slop: take over the gesture
                if ((drag.position - down.position).getDistance() > viewConfiguration.touchSlop) {
                    if (!focused) {
                        // Once focused, later gestures outside the bounds are watched in the
                        // Initial pass.
                        this@TapGestureNode.requestFocus()
                    }
                    onTap()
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
        bounds: IntSize
    ) {
        delegate.onPointerEvent(pointerEvent, pass, bounds)
    }

    /**
     * The bounds grow by 10 dp at each side and 40 dp at top and bottom, in pixels; at density 2
     * that is 20 px and 80 px.
     */
    override val touchBoundsExpansion: TouchBoundsExpansion
        get() = DpTouchBoundsExpansion(start = 10.dp, top = 40.dp, end = 10.dp, bottom = 40.dp)
            .roundToTouchBoundsExpansion(requireDensity())

    override fun onCancelPointerInput() {
        delegate.onCancelPointerInput()
    }

    override fun onFocusEvent(focusState: FocusState) {
        // The gesture loop reads this flag to choose its event pass.
        focused = focusState.isFocused
    }
}
