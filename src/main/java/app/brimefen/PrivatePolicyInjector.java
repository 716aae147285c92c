package app.brimefen;

/** The app's component implements this; PrivatePolicyAndTermsDetailActivity's Hilt base casts to it and injects through it. */
public interface PrivatePolicyInjector {
    void injectPrivatePolicyActivity(tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity target);
}
