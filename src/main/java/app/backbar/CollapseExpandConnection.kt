/*
 * Tracks a toolbar's collapse offset from nested scrolling, clamped between -offsetLimit
 * (collapsed) and 0 (expanded). Every pre-scroll delta goes through applyDelta, while post-scroll
 * passes on only upward leftovers. After a fling, the bar snaps fully open or fully shut depending
 * on direction.
 */
package app.backbar

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.ranges.coerceIn

class CollapseExpandConnection(
    private val offsetLimit: Float,
    private val onCollapse: () -> Unit,
    private val onExpand: () -> Unit
) : NestedScrollConnection {
    private val offset = mutableFloatStateOf(0f)
    /**
     * For example, with offsetLimit 56 and offset -20, the visible height is 36.
     */
    val visibleHeight: Float by derivedStateOf { offsetLimit + getOffset }

    val getOffset: Float
        get() {
            return offset.floatValue
        }

    /** 依垂直位移移動工具列（限制在 -offsetLimit 到 0 之間），收合途中會消耗該位移。 */
    private fun applyDelta(delta: Offset): Offset {
        val y = delta.y
        // For example, with limit 56, offset -50 and y -10, the sum -60 is clamped to -56.
        offset.floatValue = (offset.floatValue + y).coerceIn(-offsetLimit, 0f)
        when {
            // This runs on every delta that leaves the offset at a bound, so onCollapse or
            // onExpand can fire repeatedly. If offsetLimit is 0, the first branch wins.
            abs(offset.floatValue) == offsetLimit -> {
                onCollapse()
            }

            offset.floatValue == 0f -> {
                onExpand()
            }
        }
        // The whole upward delta is consumed only while the offset is still above -offsetLimit
        // after the update. Downward deltas move the bar but are reported as unconsumed, so the
        // child still receives them.
        return if (y < 0 && offset.floatValue > -offsetLimit) {
            Offset(0f, delta.y)
        } else {
            Offset.Zero
        }
    }

    /**
     * Upward leftover velocity snaps the bar to collapsed and downward velocity snaps it to
     * expanded, without calling the callbacks. No velocity is consumed.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (available.y < 0f) {
            val limit = offsetLimit
            if (abs(offset.floatValue) < limit) {
                offset.floatValue = -limit
            }
        }
        if (available.y > 0f && offset.floatValue != 0f) {
            offset.floatValue = 0f
        }

        return Velocity.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (available.y < 0f) applyDelta(available) else Offset.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return applyDelta(available)
    }
}
