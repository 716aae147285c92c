package webinjection;

/** The app's component implements this; MofWebLoginActivity's Hilt base casts to it and injects through it. */
public interface MofWebLoginActivityComponent {
    void injectMofWebLoginActivity(tw.com.weltedor.invoice.ui.web.MofWebLoginActivity target);
}
