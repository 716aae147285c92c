package webinjection;

/** The app's component implements this; WebViewActivity's Hilt base casts to it and injects through it. */
public interface WebViewActivityComponent {
    void injectWebViewActivity(tw.com.weltedor.invoice.ui.web.WebViewActivity target);
}
