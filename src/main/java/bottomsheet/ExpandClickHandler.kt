/*
 * Click callback that launches, in the given scope, an animation of the sheet state to
 * SheetPosition.Expanded and returns without waiting.
 */
package bottomsheet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.CarrierSheetState
import sheet.SheetPosition

class ExpandClickHandler(
    private val scope: CoroutineScope,
    private val bottomSheetState: CarrierSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            bottomSheetState.animateTo(SheetPosition.Expanded)
        }
    }
}
