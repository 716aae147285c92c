/*
 * Wraps a fragment as a supplier that always returns that same fragment.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
