package app.category.ui;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface InvoiceCategoryDetailComponent {
    void injectInvoiceCategoryDetailActivity(tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity activity);
}
