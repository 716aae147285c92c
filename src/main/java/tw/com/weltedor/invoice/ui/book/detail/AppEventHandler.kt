/*
 * Forwards every AppEvent it receives to the fragment's observeEvents method, adding nothing.
 */
package tw.com.weltedor.invoice.ui.book.detail

import app.resources2.AppEvent

internal class AppEventHandler(
    private val fragment: InvoiceBookDetailFragment
) : (AppEvent) -> Unit {
    override fun invoke(event: AppEvent) = fragment.observeEvents(event)
}
