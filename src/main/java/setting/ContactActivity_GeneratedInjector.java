package setting;

/** The app's component implements this; ContactActivity's Hilt base casts to it and injects through it. */
public interface ContactActivity_GeneratedInjector {
    void injectContactActivity(tw.com.weltedor.invoice.ui.home.setting.ContactActivity target);
}
