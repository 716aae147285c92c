package tw.com.weltedor.invoice.ui.home.guidetour;

/** Injects GuideTourActivity; the app's DI component implements it. */
public interface GuideTourEntryPoint {
    void injectGuideTourActivity(GuideTourActivity activity);
}
