/*
 * Returns the lazily resolved owner's ViewModelStore, resolving that owner on first call.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        owner.value.viewModelStore
}
