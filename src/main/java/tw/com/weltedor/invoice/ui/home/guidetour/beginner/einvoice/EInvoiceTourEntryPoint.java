package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice;

/** Injects EInvoiceTourActivity; the app's DI component implements it. */
public interface EInvoiceTourEntryPoint {
    void injectEInvoiceTourActivity(EInvoiceTourActivity activity);
}
