package appauthinject;

/** The app's component implements this; AppAuthActivity's Hilt base casts to it and injects through it. */
public interface AppAuthActivityInjector {
    void inject(tw.com.weltedor.invoice.ui.appauth.AppAuthActivity target);
}
