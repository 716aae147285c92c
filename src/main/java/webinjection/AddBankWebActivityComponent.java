package webinjection;

/** The app's component implements this; AddBankWebActivity's Hilt base casts to it and injects through it. */
public interface AddBankWebActivityComponent {
    void injectAddBankWebActivity(tw.com.weltedor.invoice.ui.web.AddBankWebActivity target);
}
