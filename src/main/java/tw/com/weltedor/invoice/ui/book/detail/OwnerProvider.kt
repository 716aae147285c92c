/*
 * Turns an untyped supplier into a ViewModelStoreOwner supplier by casting its result.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val function: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = (function() as ViewModelStoreOwner)
}
