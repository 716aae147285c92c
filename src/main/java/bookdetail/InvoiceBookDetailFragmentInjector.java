package bookdetail;

import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailFragment;

/**
 * Injects the invoice detail page's fields; the app's DI component implements it (cast in
 * InvoiceDetailBaseFragment).
 */
public interface InvoiceBookDetailFragmentInjector {
    void inject(InvoiceBookDetailFragment fragment);
}
