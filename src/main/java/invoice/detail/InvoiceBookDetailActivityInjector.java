package invoice.detail;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface InvoiceBookDetailActivityInjector {
    void inject(tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity activity);
}
