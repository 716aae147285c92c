package tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan;

/** Injects ScanTourActivity; the app's DI component implements it. */
public interface ScanTourEntryPoint {
    void injectScanTourActivity(ScanTourActivity activity);
}
