package sheet

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import sheetaction.SheetAction
import ui.animation.AnimatedValueHolder

/**
 * The home carrier sheet: a handle row and title (collapsed) that drags or taps open to the barcode
 * (expanded). The offset is how far the sheet is pushed down: the height of its body (the part
 * below the title) when collapsed, 0 when expanded.
 */
class CarrierSheetState(initial: SheetPosition = SheetPosition.Collapsed) {
    private val draggable = AnchoredDraggableState(initial)
    private val calculation = mutableStateOf(AnimatedValueHolder.CalculationState.CALCULATING)
    private var handleHeight = 0
    private var contentHeight = 0
    private var bodyHeight = 0

    val isCollapsed: Boolean get() = draggable.currentValue == SheetPosition.Collapsed
    val isExpanded: Boolean get() = draggable.currentValue == SheetPosition.Expanded

    private val expandProgress by derivedStateOf {
        val offset = draggable.offset
        if (bodyHeight <= 0 || offset.isNaN()) (if (isExpanded) 1f else 0f)
        else (1f - offset / bodyHeight).coerceIn(0f, 1f)
    }
    private val handleAlpha = mutableFloatStateOf(1f)
    private val expandIconAlpha = mutableFloatStateOf(0f)

    fun animatedOffset(): AnchoredDraggableState<SheetPosition> = draggable

    /** The drag handle shows while collapsed and fades as the sheet opens; the expand arrow the other way. */
    fun handleAlpha(): MutableFloatState = handleAlpha.apply { floatValue = 1f - expandProgress }

    fun expandIconAlpha(): MutableFloatState = expandIconAlpha.apply { floatValue = expandProgress }

    fun isExpandEnabled(): Boolean = isCollapsed && contentHeight > 0

    fun setHeight(height: Int) {
        handleHeight = height
    }

    fun height(): Int = handleHeight

    /** The measured height of the box the sheet lies in (the page under it). */
    fun setLastIndex(height: Int) {
        contentHeight = height
        updateAnchors()
    }

    /** The measured height of the sheet's body, which the collapsed sheet keeps below the box's edge. */
    fun setBodyHeight(height: Int) {
        bodyHeight = height
        updateAnchors()
    }

    /** The two anchors: 0 (expanded) and the body's height, at most the box's (collapsed). */
    private fun updateAnchors() {
        if (contentHeight <= 0) return
        draggable.updateAnchors(
            DraggableAnchors {
                SheetPosition.Expanded at 0f
                SheetPosition.Collapsed at bodyHeight.coerceAtMost(contentHeight).toFloat()
            },
            draggable.targetValue
        )
    }

    fun isCalculating(): Boolean = calculation.value == AnimatedValueHolder.CalculationState.CALCULATING

    fun markCalculated() {
        calculation.value = AnimatedValueHolder.CalculationState.CALCULATED
    }

    fun animatableState(): MutableState<AnimatedValueHolder.CalculationState> = calculation

    fun offsetValue(): Float = currentOffset()

    /** 0 before the anchors are known. */
    fun currentOffset(): Float = draggable.offset.takeUnless { it.isNaN() } ?: 0f

    suspend fun animateTo(target: SheetPosition) {
        if (draggable.anchors.size == 0) return
        draggable.animateTo(target)
    }

    suspend fun perform(action: SheetAction) = when (action) {
        SheetAction.Collapse -> animateTo(SheetPosition.Collapsed)
        SheetAction.Expand -> animateTo(SheetPosition.Expanded)
    }

    companion object {
        val Saver: Saver<CarrierSheetState, String> =
            Saver(save = { it.draggable.currentValue.name }, restore = { CarrierSheetState(SheetPosition.valueOf(it)) })
    }
}

@Composable
fun rememberCarrierSheetState(): CarrierSheetState =
    rememberSaveable(saver = CarrierSheetState.Saver) { CarrierSheetState() }
