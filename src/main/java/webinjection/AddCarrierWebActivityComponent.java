package webinjection;

/** The app's component implements this; AddCarrierWebActivity's Hilt base casts to it and injects through it. */
public interface AddCarrierWebActivityComponent {
    void injectAddCarrierWebActivity(tw.com.weltedor.invoice.ui.web.AddCarrierWebActivity target);
}
