package scannerinjector;

/**
 * Injects the screen's fields; the app's DI component implements it (cast in the screen's base).
 */
public interface ScannerInvoiceActivityComponent {
    void inject(tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity activity);
}
