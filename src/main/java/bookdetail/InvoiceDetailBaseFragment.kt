package bookdetail

import androidx.viewbinding.ViewBinding
import app.invoice2.HiltFragment
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailFragment

/**
 * Base of the invoice detail page: injected on attach like the book's page (HiltFragment), through
 * the detail page's own injector, and gives the page its binding.
 */
abstract class InvoiceDetailBaseFragment<VB : ViewBinding> : HiltFragment<VB>() {

    // BaseFragment's getBinding() already takes the JVM name getBinding.
    @get:JvmName("pageBinding")
    val binding: VB
        get() = getBinding()

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InvoiceBookDetailFragmentInjector).inject(this as InvoiceBookDetailFragment)
        }
    }
}
