package tw.com.weltedor.invoice.ui.vipcarddetail;

/** Injects LargeBarcodeActivity; the app's DI component implements it. */
public interface LargeBarcodeActivityInjector {
    void injectLargeBarcodeActivity(LargeBarcodeActivity activity);
}
