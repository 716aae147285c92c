/*
 * Suspend step that animates the anchored drag sheet to its Expanded value.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import ui.animation.DragValue as SheetValue
import app.category.ui.AnchoredDragState
import kotlinx.coroutines.CoroutineScope

private class ExpandSheetSuspend(
  private val state: AnchoredDragState,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    state.animateTo(SheetValue.Expanded)
  }
}
