package ui.state;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface InputInvoiceComposeActivityInjector {
    void inject(tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity activity);
}
