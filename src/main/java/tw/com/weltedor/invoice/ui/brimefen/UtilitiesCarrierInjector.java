package tw.com.weltedor.invoice.ui.brimefen;

/** Injects UtilitiesCarrierActivity; the app's DI component implements it. */
public interface UtilitiesCarrierInjector {
    void inject(UtilitiesCarrierActivity activity);
}
