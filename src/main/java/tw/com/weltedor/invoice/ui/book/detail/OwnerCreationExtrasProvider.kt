/*
 * Resolves ViewModel creation extras in a fixed order: a non-null result from the explicit
 * function, then the owner's default extras, then CreationExtras.Empty.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProvider(
    private val function: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        function?.invoke()?.let { return it }
        // The lazy owner is first read here, so it is only resolved when the explicit function is
        // absent or returns null.
        val storeOwner = owner.value
        val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
