package app.calralin;

/** The app's component implements this; CalraLinActivity's Hilt base casts to it and injects through it. */
public interface CalraLinActivityInjector {
    void inject(tw.com.weltedor.invoice.ui.calralin.CalraLinActivity target);
}
