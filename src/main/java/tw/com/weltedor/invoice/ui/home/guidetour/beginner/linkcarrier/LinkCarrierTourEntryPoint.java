package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier;

/** Injects LinkCarrierTourActivity; the app's DI component implements it. */
public interface LinkCarrierTourEntryPoint {
    void injectLinkCarrierTourActivity(LinkCarrierTourActivity activity);
}
