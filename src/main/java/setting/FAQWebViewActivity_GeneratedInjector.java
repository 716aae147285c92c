package setting;

/** The app's component implements this; FAQWebViewActivity's Hilt base casts to it and injects through it. */
public interface FAQWebViewActivity_GeneratedInjector {
    void injectFAQWebViewActivity(tw.com.weltedor.invoice.ui.home.setting.FAQWebViewActivity target);
}
