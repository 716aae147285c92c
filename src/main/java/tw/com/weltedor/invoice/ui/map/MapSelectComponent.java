package tw.com.weltedor.invoice.ui.map;

/** Injects MapSelectActivity; the app's DI component implements it. */
public interface MapSelectComponent {
    void injectMapSelectActivity(MapSelectActivity activity);
}
