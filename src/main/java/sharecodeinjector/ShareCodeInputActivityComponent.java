package sharecodeinjector;

import tw.com.weltedor.invoice.ui.sharecode.ShareCodeInputActivity;

/**
 * Members-injection entry point that lets the app's component fill a ShareCodeInputActivity.
 */
public interface ShareCodeInputActivityComponent {
    void inject(ShareCodeInputActivity activity);
}
