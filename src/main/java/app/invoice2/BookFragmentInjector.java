/*
 * Declares the inject method HiltFragment calls on its generated component.
 */
package app.invoice2;

import tw.com.weltedor.invoice.ui.book.InvoiceBookFragment;

public interface BookFragmentInjector {
    void inject(InvoiceBookFragment bookFragment);
}
