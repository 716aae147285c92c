/*
 * Lays out a bottom sheet: a full-width box holds the caller's content column, with an optional
 * handle panel overlaid at the bottom. That panel is shifted down by the offset of
 * CarrierSheetState and dragged through the AnchoredDraggableState returned by animatedOffset(). A
 * nested-scroll connection sends scrolls and flings from children to that same state. Size
 * callbacks write the measured heights back into the state and end its calculating phase. The
 * panel's callback also reports offset plus height, in dp, through onBottomSheetSizeChange.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds
import ui.animation.AnimatedValueHolder
import sheet.BottomSheetSize
import sheet.CarrierSheetState
import tw.com.weltedor.invoice.util.ScreenUtil
import tw.com.weltedor.invoice.util.advancedShadow
import kotlin.math.roundToInt

/**
 * The color and shape parameters paint only the handle panel; the outer box always uses
 * colorResource(ColorRes.y), which is also the default for color.
 */
@Composable
fun BottomSheet(
    bottomSheetState: CarrierSheetState,
    dragHandle: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    ),
    color: Color = colorResource(ColorRes.y),
    onBottomSheetSizeChange: (BottomSheetSize) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The draggable modifier and the nested-scroll connection share this axis, so both read and
    // write the same delta component.
    val orientation = Orientation.Vertical
    val anchoredState = bottomSheetState.animatedOffset()
    // The connection is rebuilt only when anchoredState compares unequal to the previous key;
    // otherwise the same object is reused across recompositions.
    val nestedScrollConnection = remember(anchoredState) {
        createNestedScrollConnection(bottomSheetState.animatedOffset(), orientation)
    }

    Box(
        modifier = modifier
            .navigationBarsPadding()
            .background(colorResource(ColorRes.y))
            .fillMaxWidth()
            // 記錄高度，不影響排版
            .onSizeChanged { size ->
                onSheetMeasured(bottomSheetState, size)
            }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            content()
        }

        // Without a dragHandle only onSheetMeasured runs, so setHeight and onBottomSheetSizeChange
        // are never called from here.
        if (dragHandle != null) {
            // The same state drives the offset and the drag, so dragging moves this panel down
            // from its bottom-aligned spot; children of dragHandle scroll through the nested
            // connection first.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .offset { sheetOffset(bottomSheetState) }
                    .anchoredDraggable(
                        state = bottomSheetState.animatedOffset(),
                        orientation = orientation
                    )
                    .nestedScroll(nestedScrollConnection)
            ) {
                // The shadow is drawn 4dp upward so it shows above the panel's rounded top edge;
                // this box's size change triggers the offset-plus-height report.
                Box(
                    modifier = Modifier
                        .advancedShadow(
                            color = colorResource(ColorRes.M0),
                            cornerRadius = 16.dp,
                            blurRadius = 8.dp,
                            offsetY = (-4).dp
                        )
                        .fillMaxWidth()
                        .background(color, shape)
                        .onSizeChanged { size ->
                            reportSizeAndMarkCalculated(onBottomSheetSizeChange, bottomSheetState, size)
                        }
                ) {
                    // Tied to this composition and used by the expand click, so a launched expand
                    // animation is cancelled if the panel leaves composition.
                    val scope = rememberCoroutineScope()
                    Column {
                        // Both icons are centred in one box and overlap; the alpha values from the
                        // state decide which of them is visible.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                // 記錄高度，不影響排版
                                .onSizeChanged { size ->
                                    onSheetPlaced(bottomSheetState, size)
                                }
                        ) {
                            Icon(
                                painter = painterResource(DrawableIds.Y2),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .alpha(bottomSheetState.handleAlpha().floatValue)
                                    .padding(top = 6.dp, bottom = 14.dp),
                                tint = colorResource(ColorRes.J)
                            )
                            // Read during composition and captured by the composed block; when
                            // false, the icon still draws but ignores taps.
                            val expandEnabled = bottomSheetState.isExpandEnabled()
                            Icon(
                                painter = painterResource(DrawableIds.Z2),
                                contentDescription = null,
                                modifier = Modifier
                                    .composed {
                                        // No indication is passed, so taps show no ripple; the
                                        // interaction source is remembered per composed instance.
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            enabled = expandEnabled,
                                            onClick = ExpandClickHandler(scope, bottomSheetState)
                                        )
                                    }
                                    .align(Alignment.Center)
                                    .alpha(bottomSheetState.expandIconAlpha().floatValue)
                                    .padding(top = 6.dp, bottom = 14.dp),
                                tint = colorResource(ColorRes.J)
                            )
                        }

                        dragHandle()
                    }
                }
            }
        }
    }
}

/**
 * Called with the icon row's size, so height() later holds that row's pixel height; whichever of
 * this or onSheetMeasured fires first while calculating ends the calculating phase.
 */
private fun onSheetPlaced(
    bottomSheetState: CarrierSheetState,
    size: IntSize
) {
    bottomSheetState.setHeight(size.height)

    if (bottomSheetState.isCalculating()) {
        bottomSheetState.markCalculated()
    }
}

/**
 * Adds the current offset and the stored row height in pixels before converting, e.g. offsetValue
 * 300 and height 48 report pxToDp(348) as dp. It then sets CALCULATED without checking
 * isCalculating, unlike the other two callbacks.
 */
private fun reportSizeAndMarkCalculated(
    onBottomSheetSizeChange: (BottomSheetSize) -> Unit,
    bottomSheetState: CarrierSheetState,
    size: IntSize
) {
    onBottomSheetSizeChange(
        BottomSheetSize(
            ScreenUtil.pxToDp(bottomSheetState.offsetValue() + bottomSheetState.height()).dp
        )
    )
    bottomSheetState
        .animatableState()
        .value = AnimatedValueHolder.CalculationState.CALCULATED
}

/**
 * Only the vertical axis moves, and fractional pixels are rounded, e.g. an offset of 120.6f places
 * the panel 121px down.
 */
private fun sheetOffset(
    bottomSheetState: CarrierSheetState
): IntOffset = IntOffset(0, bottomSheetState.currentOffset().roundToInt())

/**
 * Passes the outer box's pixel height to setLastIndex, then clears the calculating flag if it is
 * still set.
 */
private fun onSheetMeasured(
    bottomSheetState: CarrierSheetState,
    size: IntSize
) {
    bottomSheetState.setLastIndex(size.height)
    if (bottomSheetState.isCalculating()) {
        bottomSheetState.markCalculated()
    }
}

/**
 * Upward user scrolls drag the sheet before the child scrolls, and scrolls the child leaves over
 * drag it in either direction. Flings settle the sheet onto an anchor.
 */
private fun createNestedScrollConnection(
    animatable: AnchoredDraggableState<*>,
    orientation: Orientation
): NestedScrollConnection {
    return object : NestedScrollConnection {

        // 向上甩動且面板尚未完全展開時，由面板消耗甩動
        override suspend fun onPreFling(available: Velocity): Velocity {
            // Example: velocity -1500 with the offset at 400 and the minimum anchor at 0 settles
            // upward and consumes the whole fling; +800 returns zero so the child flings first.
            val velocity = flingVelocity(available)
            return if (velocity < 0f && animatable.requireOffset() > animatable.anchors.minPosition()) {
                animatable.settle(velocity)
                available
            } else Velocity.Zero
        }

        /**
         * Every leftover fling is passed to settle and reported as fully consumed, so no velocity
         * is left over for outer parents.
         */
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            val velocity = flingVelocity(available)
            animatable.settle(velocity)
            return available
        }

        /**
         * dispatchRawDelta clamps to the anchor bounds and returns what it used, e.g. -30 with the
         * sheet 10px above its minimum consumes only -10, leaving -20 for the child.
         */
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = scrollDelta(available)
            return if (delta < 0f && source == NestedScrollSource.UserInput) {
                animatable.dispatchRawDelta(delta).let { toOffset(it) }
            } else Offset.Zero
        }

        /**
         * Deltas whose source is not UserInput are ignored, so only settle moves the sheet after a
         * child fling.
         */
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            val delta = scrollDelta(available)
            return if (source == NestedScrollSource.UserInput) {
                animatable.dispatchRawDelta(delta).let { toOffset(it) }
            } else Offset.Zero
        }

        /**
         * These helpers pick the component matching orientation; with Vertical that is always y.
         */
        private fun scrollDelta(offset: Offset): Float =
            if (orientation == Orientation.Horizontal) offset.x else offset.y

        /**
         * The consumed amount is placed back on the same axis and the other component is zero, so
         * nested-scroll parents see only that axis consumed.
         */
        private fun toOffset(value: Float): Offset = Offset(
            x = if (orientation == Orientation.Horizontal) value else 0f,
            y = if (orientation == Orientation.Vertical) value else 0f
        )

        private fun flingVelocity(velocity: Velocity): Float =
            if (orientation == Orientation.Horizontal) velocity.x else velocity.y
    }
}
