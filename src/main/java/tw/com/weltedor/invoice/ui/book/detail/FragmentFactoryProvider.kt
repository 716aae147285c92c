/*
 * Returns the host activity's default ViewModel factory, so it must be called while the fragment
 * is attached.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
