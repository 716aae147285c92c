/*
 * Collects the view model's event flow only while the fragment's view lifecycle is at least
 * STARTED, and hands each event to UiStateHandler.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope

internal class UiStateCollector(
    private val viewModel: InvoiceDetailViewModel2,
    private val fragment: InvoiceBookDetailFragment
) {
    suspend operator fun CoroutineScope.invoke() {
        viewModel.eventFlow
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
            .collect(UiStateHandler(fragment))
    }
}
