/*
 * Picks a ViewModel factory from the lazily resolved owner's defaults, and uses the fragment's own
 * default factory when the owner offers none.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        // An owner that does not implement HasDefaultViewModelProviderFactory yields null, which
        // selects the fragment's factory.
        val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
