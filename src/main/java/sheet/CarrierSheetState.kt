package sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import sheetaction.SheetAction

/** Whether the home carrier sheet is collapsed (a handle) or expanded (the barcode). */
class CarrierSheetState(initial: SheetPosition = SheetPosition.Collapsed) {
    var position by mutableStateOf(initial)
        private set

    val isCollapsed: Boolean get() = position == SheetPosition.Collapsed
    val isExpanded: Boolean get() = position == SheetPosition.Expanded

    suspend fun animateTo(target: SheetPosition) {
        position = target
    }

    suspend fun perform(action: SheetAction) = when (action) {
        SheetAction.Collapse -> animateTo(SheetPosition.Collapsed)
        SheetAction.Expand -> animateTo(SheetPosition.Expanded)
    }

    companion object {
        val Saver: Saver<CarrierSheetState, String> =
            Saver(save = { it.position.name }, restore = { CarrierSheetState(SheetPosition.valueOf(it)) })
    }
}

@Composable
fun rememberCarrierSheetState(): CarrierSheetState =
    rememberSaveable(saver = CarrierSheetState.Saver) { CarrierSheetState() }
