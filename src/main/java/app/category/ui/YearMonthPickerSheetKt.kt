/*
 * Draws the caller's content underneath, a tap-to-collapse scrim while open, and a draggable sheet
 * on top that holds a header and MonthPickerScreen. Three onSizeChanged callbacks write measured
 * heights into bottomSheetState and recompute its anchors once hasValidAnchors passes. The sheet's
 * vertical position comes from currentOffset. Confirm events from viewModel.eventFlow go to
 * onConfirm, and every dismiss path goes through hideSheet.
 */
package app.category.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import app.R
import ui.animation.AnimatedValueHolder.CalculationState
import ui.animation.DragValue as SheetAnchor
import app.widget.SheetHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("LongMethod")
fun YearMonthPickerSheet(
    visible: Boolean,
    viewModel: MonthPickerViewModel,
    bottomSheetState: AnchoredDragState,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    ),
    color: Color = colorResource(R.color.sheet_background),
    onConfirm: (String) -> Unit = {},
    content: @Composable (ColumnScope.() -> Unit),
) {
    // Scope tied to this composition; hideSheet launches its animation here, so a running collapse
    // is cancelled if the sheet leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on visible, so each new visible value recreates the state holding that value; while it
    // is false the scrim is not composed at all.
    val isOpen = remember(visible) { mutableStateOf(visible) }
    // derivedStateOf makes readers recompose only when the boolean flips, not on every drag frame.
    // It is true only when progress from currentValue to targetValue is exactly 1f.
    val isExpandState = remember {
        derivedStateOf {
            bottomSheetState.anchoredDraggableState.progress(
                from = bottomSheetState.anchoredDraggableState.currentValue,
                to = bottomSheetState.anchoredDraggableState.targetValue,
            ) == 1f
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so one collector starts per entry into composition. flowWithLifecycle stops
    // collection while the lifecycle is below its active state and restarts it on return.
    LaunchedEffect(Unit) {
        viewModel.eventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collect {
                // OnConfirmClick is the only handled effect; its currentYearMonth string is passed
                // straight to onConfirm.
                when (it) {
                    is MonthPickerViewModel.MonthPickerEffect.OnConfirmClick -> {
                        onConfirm(it.currentYearMonth)
                    }
                }
            }
    }
    // Each new ui state emitted while the lifecycle is active recomposes the picker below.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // 最底層，拿到底層內容與操作區域的內容高度
    Box(
        modifier = modifier
            .statusBarsPadding()
            .background(colorResource(R.color.sheet_background))
            .fillMaxSize()
            .onSizeChanged {
                // Container height goes into anchorIndex. The three size callbacks can arrive in
                // any order, so each one updates anchors only after hasValidAnchors reports true.
                bottomSheetState.anchorIndex = it.height
                if (bottomSheetState.hasValidAnchors()) {
                    bottomSheetState.updateAnchors()
                }
            }
    ) {
        // 底層內容
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            content()
        }
        if (isOpen.value) {
            // 遮罩，展開時點擊收合
            val isExpand = isExpandState.value
            Box(
                Modifier
                    .composed {
                        // composed lets the interaction source be remembered per element;
                        // indication is null, so the scrim shows no ripple when tapped.
                        val interactionSource = remember { MutableInteractionSource() }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = isExpand,
                            onClick = {
                                hideSheet(coroutineScope, bottomSheetState)
                            }
                        )
                    }
                    .fillMaxSize()
                    .background(colorResource(R.color.sheet_scrim).copy(alpha = 0.3f))
            )
        }
        // 上層操作區域
        Box(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomCenter)
                .offset {
                    // The float offset is rounded to whole pixels, e.g. 412.6f becomes 413. The
                    // sheet is then shifted that many pixels down from its bottom-aligned
                    // position.
                    IntOffset(0, bottomSheetState.currentOffset().roundToInt())
                }
                .anchoredDraggable(
                    state = bottomSheetState.anchoredDraggableState,
                    orientation = Orientation.Vertical
                )
        ) {
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(color, shape)
                    .onSizeChanged {
                        // Any size change of the sheet body sets CALCULATED; nothing in this
                        // function resets it.
                        bottomSheetState.calculationState.value = CalculationState.CALCULATED
                    }
            ) {
                Column {
                    // 用以拿到peek高度
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .onSizeChanged {
                                // Header height goes into lastIndex, followed by the same guarded
                                // anchor update.
                                bottomSheetState.lastIndex = it.height
                                if (bottomSheetState.hasValidAnchors()) {
                                    bottomSheetState.updateAnchors()
                                }
                            },
                    ) {
                        // The header's callback collapses the sheet through the shared path.
                        SheetHeader {
                            hideSheet(coroutineScope, bottomSheetState)
                        }
                    }
                    // 用以拿到選單最大高度
                    MonthPickerScreen(
                        modifier = Modifier
                            .onSizeChanged {
                                // Picker height goes into selectedIndex; it is measured separately
                                // from the header.
                                bottomSheetState.selectedIndex = it.height
                                if (bottomSheetState.hasValidAnchors()) {
                                    bottomSheetState.updateAnchors()
                                }
                            },
                        state = uiState,
                        onAction = viewModel::onAction,
                        onDismiss = {
                            hideSheet(coroutineScope, bottomSheetState)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shared by the scrim tap, the header and the picker's onDismiss. It returns at once while
 * animateTo(Collapse) runs in the launched coroutine. It does not touch isOpen, so the scrim stays
 * composed until visible changes.
 */
private fun hideSheet(coroutineScope: CoroutineScope, bottomSheetState: AnchoredDragState) {
    coroutineScope.launch {
        bottomSheetState.animateTo(SheetAnchor.Collapse)
    }
}
