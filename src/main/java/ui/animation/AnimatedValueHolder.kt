/*
 * Exposes a Compose AnchoredDraggableState, which subclasses supply through animatable(), as its
 * current anchor, progress and last velocity, and animates it to a target anchor. A
 * Compose-observable calculation state starts as CALCULATING, and isVisible treats content as
 * visible during that state whatever the alpha.
 */
package ui.animation

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class AnimatedValueHolder {
    /**
     * Read back as a pixel height by containerHeight().
     */
    var anchorIndex = 0

    var lastIndex = 0

    // The sheet's measured height and the space kept under it, in pixels (anchorIndex, lastIndex).
    fun containerHeight(): Float = anchorIndex.toFloat()

    fun anchorPadding(): Float = lastIndex.toFloat()

    abstract var selectedIndex: Int

    abstract fun hasValidAnchors(): Boolean

    abstract fun getCollapsedAnchor(): Float

    abstract fun getExpandedAnchor(): Float

    abstract fun isFullyCollapsed(): Boolean

    //当前值的计算状态
    val calculationState = mutableStateOf(CalculationState.CALCULATING)
    fun isCalculating(): Boolean {
        return calculationState.value == CalculationState.CALCULATING
    }

    fun isVisible(alphaValue: State<Float>): Boolean {
        return alphaValue.value > 0 || isCalculating()
    }

    /**
     * 动画地改变[animatable]的值
     * @param targetValue 目标值
     */
    suspend fun animateTo(targetValue: Any?) {
        // targetValue must be a non-null DragValue, or the cast throws before any animation
        // starts.
        animatable().animateTo(targetValue as DragValue)
    }

    abstract fun animatable(): AnchoredDraggableState<DragValue>
    fun currentValue(): Any? {
        return animatable().currentValue
    }

    fun currentFloatValue(): Float {
        // Returns the state's progress fraction between anchors, not a pixel offset.
        return animatable().progress
    }

    fun currentVelocity(): Float {
        return animatable().lastVelocity
    }

    enum class CalculationState {
        CALCULATING, CALCULATED
    }
}
