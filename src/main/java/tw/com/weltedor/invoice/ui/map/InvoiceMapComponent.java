package tw.com.weltedor.invoice.ui.map;

/** Injects InvoiceMapActivity; the app's DI component implements it. */
public interface InvoiceMapComponent {
    void injectInvoiceMapActivity(InvoiceMapActivity activity);
}
