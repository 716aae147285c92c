/*
 * Turns the budget view model's one-off events into UI reactions while the event flow is
 * collected: errors show a snackbar in the given scope, and the two budget effects call the
 * supplied callbacks.
 */
package budget.ui

import app.snackbar.showSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel

internal class BudgetActionCollector(
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val onBack: () -> Unit
) : FlowCollector<ApiViewModel.ViewEvent> {

    override suspend fun emit(value: ApiViewModel.ViewEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ApiViewModel.ViewEvent) {
        // Any event that matches none of these branches causes no action.
        when (event) {
            is ApiViewModel.UiEvent.ErrorEvent -> showSnackbar(scope, event.message)
            is BudgetViewModel.BudgetEffect.RefreshMemberBudgetState -> onDismiss()
            is BudgetViewModel.BudgetEffect.DismissBottomSheet -> onBack()
        }
    }
}
