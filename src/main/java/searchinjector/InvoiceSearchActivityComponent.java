package searchinjector;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface InvoiceSearchActivityComponent {
    void inject(tw.com.weltedor.invoice.ui.search.InvoiceSearchActivity activity);
}
