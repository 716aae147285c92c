/*
 * Supplies ViewModel creation extras: the given function's result when non-null, otherwise the
 * host activity's defaults, so it needs an attached fragment.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasProvider(
    private val function: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
