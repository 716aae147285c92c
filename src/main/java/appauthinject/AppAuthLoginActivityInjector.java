package appauthinject;

/** The app's component implements this; AppAuthLoginActivity's Hilt base casts to it and injects through it. */
public interface AppAuthLoginActivityInjector {
    void inject(tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity target);
}
