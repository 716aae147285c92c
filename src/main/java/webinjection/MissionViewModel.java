package webinjection;

/** The app's component implements this; WebWithJavascriptActivity's Hilt base casts to it and injects through it. */
public interface MissionViewModel {
    void injectWebWithJavascriptActivity(tw.com.weltedor.invoice.ui.web.WebWithJavascriptActivity target);
}
