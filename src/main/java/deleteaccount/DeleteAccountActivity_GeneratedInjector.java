package deleteaccount;

/** The app's component implements this; DeleteAccountActivity's Hilt base casts to it and injects through it. */
public interface DeleteAccountActivity_GeneratedInjector {
    void injectDeleteAccountActivity(tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountActivity target);
}
